/*
 * Fetches a page of treatment history: the paging and sort values go into a query map, and the
 * token and an empty JSON body go to MineApi.listTreatmentHistory. The callback receives the list.
 */
package app.treat.record;

import com.dravovo.common.bean.TreatRecordBean;

import app.base.net.ListCallback;
import app.utils.CommonUtils;
import app.net.api.MineApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class TreatRecordRequestImpl implements TreatRecordRequest {
    @Override
    public void loadRecords(String token, int pageNum, int pageSize, String orderByColumn, String isAsc, ListCallback<List<TreatRecordBean>> callback) {
        // The values are of mixed types, so the map holds Object; the two ints are autoboxed.
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("pageNum", pageNum);
        queryParams.put("pageSize", pageSize);
        queryParams.put("orderByColumn", orderByColumn);
        queryParams.put("isAsc", isAsc);

        // paging goes in the query; the body is always an empty JSON object
        Map<String, Object> bodyParams = new HashMap<>();
        String json = new JSONObject(bodyParams).toString();
        // RequestBody.create encodes the text in the charset the media type names, here UTF-8.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                json
        );

        // The result reaches the callback after applySchedulers. Nothing is returned to the
        // caller.
        CommonUtils.createApi(MineApi.class)
                .listTreatmentHistory(token, queryParams, body)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }
}
