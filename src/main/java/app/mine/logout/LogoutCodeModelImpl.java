/*
 * Sends the two logout requests through the MineApi service: one asks for an SMS code for a phone,
 * the other calls deleteUser with the phone, the entered code and a uuid. Each method puts its
 * fields in a HashMap, turns it into a JSON body and subscribes the given callback to the call
 * after applySchedulers. Neither method returns anything, so results reach the caller only through
 * that callback.
 */
package app.mine.logout;

import app.base.net.DataCallback;
import app.utils.CommonUtils;
import app.net.api.MineApi;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LogoutCodeModelImpl implements LogoutCodeModel {

    public LogoutCodeModelImpl() {
    }

    @Override
    public void requestLogoutCode(String phone, DataCallback<String> callback) {
        Map<String, Object> bodyParams = new HashMap<>();
        // The code request carries just this one field.
        bodyParams.put("userphone", phone);

        String jsonString = new JSONObject(bodyParams).toString();
        // RequestBody.create encodes the text in the charset the media type names, here UTF-8.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                jsonString
        );

        CommonUtils.createApi(MineApi.class)
                .sendSmsCode(requestBody)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }

    @Override
    public void submitLogoutCode(String token, String phone, String verifyCode, String uuid, DataCallback<String> callback) {

        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("userphone", phone);
        // The verification code travels under the key msgnumber, beside userphone and uuid.
        bodyParams.put("msgnumber", verifyCode);
        bodyParams.put("uuid", uuid);

        String jsonString = new JSONObject(bodyParams).toString();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                jsonString
        );

        // The token goes as the Authorization header. The result reaches the callback on
        // subscribe.
        CommonUtils.createApi(MineApi.class)
                .deleteUser(token, requestBody)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);

    }
}
