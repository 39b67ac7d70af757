/*
 * Builds JSON request bodies for the phone-change flow and sends them through MineApi: one call
 * requests an SMS code for a number, the other submits the number, code and uuid with the token.
 * Each call applies the shared scheduler transformer and subscribes the given DataCallback, which
 * receives the reply.
 */
package app.mine.modify.phone;

import app.base.net.DataCallback;
import app.net.api.MineApi;
import app.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 修改手机号码Model层实现
 */
public class ModifyPhoneModelImpl implements ModifyPhoneModel {

    @Override
    public void sendSmsCode(String phoneNumber, DataCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userphone", phoneNumber);
        // For phone p the body is {"userphone":p}.
        String jsonString = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        CommonUtils.createApi(MineApi.class)
                .sendSmsCode(body)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }

    @Override
    public void updatePhone(String token, String phoneNumber, String code, String uuid, DataCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userphone", phoneNumber);
        params.put("msgnumber", code);
        params.put("uuid", uuid);
        String jsonString = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        // The token goes in the Authorization header, not the JSON body, which holds userphone,
        // msgnumber and uuid.
        CommonUtils.createApi(MineApi.class)
                .updatePhone(token, body)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }
}
