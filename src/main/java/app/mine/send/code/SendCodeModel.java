package app.mine.send.code;

import app.base.mvp.BaseModel;
import app.base.net.DataCallback;

/**
 * 短信验证码页面Model层接口
 */
public interface SendCodeModel extends BaseModel {
    /**
     * 获取短信验证码
     */
    void sendSmsCode(String phoneNumber, DataCallback<String> callback);

    /**
     * 短信登录
     */
    void loginWithSms(String phoneNumber, String smsCode, String uuid, DataCallback<String> callback);
}
