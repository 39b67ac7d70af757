/*
 * Background thread that uploads the last saved treatment record when a user is logged in. run
 * reads the record as a JSON string from settings and parses it into CourseRecordInfo. It copies
 * its fields into a JSON body and posts the body with the user's token through
 * MineApi.addTreatmentHistory. CourseUploadCallback gets the result through this thread's
 * preferences field and clears LAST_TREAT_RECORD only for the "guan" product. Its onError does
 * nothing, so a failed upload leaves the record in place.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import com.dravovo.common.data.bean.CourseRecordInfo;
import com.google.gson.Gson;

import app.utils.CommonUtils;

import app.net.api.MineApi;
import prefs.SettingsStore;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CourseUploadThread extends Thread {

    public static final String TAG = CourseUploadThread.class.getSimpleName();
    public SettingsStore preferences;

    public CourseUploadThread(Context context) {
        preferences = SettingsStore.getInstance(context);
    }

    @Override
    public void run() {
        if(preferences.isUserLogin()){
            Gson gson = new Gson();
            String lastRecord = preferences.getLastTreatRecord();
            // A null or empty stored record means there is nothing to send, and the thread ends.
            if (!TextUtils.isEmpty(lastRecord)){
                CourseRecordInfo courseInfo = gson.fromJson(lastRecord, CourseRecordInfo.class);
                if (courseInfo!=null){
                    Map<String, Object> params = new HashMap<>();
                    params.put("remark", "");
                    // This is the upload time, not a time taken from the stored record.
                    params.put("operatingTime", System.currentTimeMillis());
                    params.put("strength", courseInfo.getStrength());
                    params.put("deviceId", courseInfo.getDeviceID());
                    params.put("duration", courseInfo.getMassTime());
                    params.put("planId", courseInfo.getPlanIdx());
                    // The stored plan time is multiplied by 60, so 20 is sent as 1200.
                    params.put("planTime", courseInfo.getPlanTime() * 60);
                    params.put("deviceCode", courseInfo.getDeviceCode());
                    params.put("deviceVersion", courseInfo.getDeviceVersion());
                    String json = new JSONObject(params).toString();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
                    // The product is read at send time and passed to the callback, which uses it
                    // to decide whether to clear the record.
                    String productName = preferences.getLastProduct();
                    CommonUtils.createApi(MineApi.class)
                            .addTreatmentHistory(preferences.getToken(), body)
                            .compose(CommonUtils.applySchedulers())
                            .subscribe(new CourseUploadCallback(this, productName));
                }
            }
        }
    }
}
