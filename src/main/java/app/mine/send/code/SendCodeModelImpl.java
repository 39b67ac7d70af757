/*
 * Sends the SMS-code screen's two requests through MineApi: a code request for a phone number, and
 * an SMS login posting the number, the entered code and a uuid. Both encode a map as JSON, apply
 * the shared scheduler transformer and subscribe the given callback.
 */
package app.mine.send.code;

import app.base.net.DataCallback;
import app.net.api.MineApi;
import app.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 短信验证码页面Model层实现
 */
public class SendCodeModelImpl implements SendCodeModel {

    @Override
    public void sendSmsCode(String phoneNumber, DataCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // The body for phone p is {"userphone":p}, the same request ModifyPhoneModelImpl sends.
        params.put("userphone", phoneNumber);

        // 将参数转换为JSON格式
        String jsonString = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);

        CommonUtils.createApi(MineApi.class)
                .sendSmsCode(body)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Unlike the phone update, no Authorization token is sent; the body holds userphone, msgnumber
     * and uuid.
     */
    @Override
    public void loginWithSms(String phoneNumber, String smsCode, String uuid, DataCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userphone", phoneNumber);
        params.put("msgnumber", smsCode);
        params.put("uuid", uuid);

        // 将参数转换为JSON格式
        String jsonString = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);

        CommonUtils.createApi(MineApi.class)
                .loginWithSms(body)
                .compose(CommonUtils.applySchedulers())
                .subscribe(callback);
    }
}
