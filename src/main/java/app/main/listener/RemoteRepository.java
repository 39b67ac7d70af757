/*
 * Implements RemoteApi by turning each call into a Retrofit request. It builds query parameters or
 * a JSON body, gets the request Observable from a MineApi made by CommonUtils.createApi, and
 * applies CommonUtils.applySchedulers. Finally it subscribes the caller's callback. Each method
 * returns at once, and the response or failure reaches the caller only through that callback.
 * downloadFile builds its own OkHttpClient and Retrofit carrying HeaderInterceptor and subscribes
 * a DownloadTask.
 */
package app.main.listener;

import com.dravovo.common.bean.TreatRecordBean;
import com.dravovo.common.bean.UpdateVersionInfo;

import app.net.download.DownloadTask;
import app.base.net.DataCallback;
import app.base.net.ListCallback;
import app.net.api.MineApi;
import app.net.client.HttpClientFactory;
import app.net.download.DownloadApi;
import app.net.download.HeaderInterceptor;

import app.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RemoteRepository implements RemoteApi {

    @Override
    public void fetchTreatRecords(String token, int pageNum, int pageSize, String orderByColumn, String isAsc, ListCallback<List<TreatRecordBean>> callback) {
        // Paging and sort values travel in this map beside the body, with pageNum and pageSize
        // boxed as Integer.
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum",pageNum);
        param.put("pageSize", pageSize);
        param.put("orderByColumn", orderByColumn);
        param.put("isAsc", isAsc);

        HashMap<String, Object> body = new HashMap<>();
        // A JSONObject made from an empty map serializes to "{}".
        String jsonStr = new JSONObject(body).toString();
        // OkHttp encodes the string with the charset named in the media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        CommonUtils.createApi(MineApi.class)
                .listTreatmentHistory(token, param, requestBody)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }

    @Override
    public void postJson(String token, String productKey, Map<String, Object> map, DataCallback<String> callback) {
        // map is serialized as the JSON body, and productKey is not sent.
        String jsonStr = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        CommonUtils.createApi(MineApi.class)
                .addTreatmentHistory(token, requestBody)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }

    @Override
    public void checkVersion(String token, String s, DataCallback<UpdateVersionInfo> callback) {
        HashMap<String, Object> param = new HashMap<>();
        // s is sent under the versionType key.
        param.put("versionType", s);
        String jsonStr = new JSONObject(param).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        CommonUtils.createApi(MineApi.class).checkNewVersion(token, requestBody)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }

    @Override
    public void downloadFile(String downloadUrl, DownloadTask callback) {
        // Each call builds a new OkHttpClient and Retrofit instance, with HeaderInterceptor as its
        // only added interceptor.
        DownloadApi downloadApi = HttpClientFactory.getInstance()
                .createRetrofit(new OkHttpClient.Builder()
                        .addInterceptor(new HeaderInterceptor())
                        .build(), "https://service.example/")
                .create(DownloadApi.class);

        downloadApi.downloadFile(downloadUrl)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }

    @Override
    public void logout(String token, DataCallback<String> callback) {
        // The token goes to MineApi.logout and its response reaches callback.
        CommonUtils.createApi(MineApi.class).logout(token).compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }


}
