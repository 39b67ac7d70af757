/*
 * Posts the given map as a JSON body, together with the token, to MineApi.addTreatmentHistory, and
 * subscribes the callback after applySchedulers. The method returns at once, and the result
 * arrives only through the callback.
 */
package app.treat.ble;

import app.base.net.DataCallback;
import app.utils.CommonUtils;
import app.net.api.MineApi;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class TreatSubmitApiImpl implements TreatSubmitApi {
    @Override
    public void postJson(
            String token,
            String productType,
            Map<String, Object> body,
            DataCallback<String> callback) {
        // Every map entry becomes a field of the JSON body.
        String json = new JSONObject(body).toString();
        // Sent as application/json, with the text encoded as UTF-8.
        RequestBody rb = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), json);

        CommonUtils.createApi(MineApi.class)
                .addTreatmentHistory(token, rb)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }
}
