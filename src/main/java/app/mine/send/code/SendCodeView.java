package app.mine.send.code;

import app.base.mvp.BaseView;

/**
 * 短信验证码页面View层接口
 */
public interface SendCodeView extends BaseView {
    /**
     * 短信发送成功
     */
    void onSmsSent(String uuid);

    /**
     * 登录成功
     */
    void onLoginSuccess(String token, String userId, String userUuid);

    /**
     * 登录失败
     */
    void onLoginError(String error);
}
