/*
 * Model contract for posting a treatment record as a JSON map, with the result delivered through
 * the callback.
 */
package app.treat.ble;

import app.base.mvp.BaseModel;
import app.base.net.DataCallback;

import java.util.Map;

public interface TreatSubmitApi extends BaseModel {
    void postJson(String token, String productType, Map<String, Object> body, DataCallback<String> callback);
}
