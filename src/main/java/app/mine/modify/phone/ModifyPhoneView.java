package app.mine.modify.phone;

import app.base.mvp.BaseView;

/**
 * 修改手机号码View层接口
 */
public interface ModifyPhoneView extends BaseView {
    /**
     * 短信验证码发送成功
     */
    void onSmsCodeSent(String uuid);

    /**
     * 手机号码修改成功
     */
    void onPhoneUpdated(String token);
}
