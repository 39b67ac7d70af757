package app.mine.modify.phone;

import app.base.mvp.BaseModel;
import app.base.net.DataCallback;

/**
 * 修改手机号码Model层接口
 */
public interface ModifyPhoneModel extends BaseModel {
    /**
     * 获取短信验证码
     */
    void sendSmsCode(String phoneNumber, DataCallback<String> callback);

    /**
     * 修改手机号码
     */
    void updatePhone(String token, String phoneNumber, String code, String uuid, DataCallback<String> callback);
}
