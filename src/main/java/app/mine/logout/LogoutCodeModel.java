package app.mine.logout;

import app.base.mvp.BaseModel;
import app.base.net.DataCallback;

public interface LogoutCodeModel extends BaseModel {
    void requestLogoutCode(String phone, DataCallback<String> callback);

    /**
     * Sends the phone, code and uuid with the token as Authorization. The outcome arrives through
     * the callback.
     */
    void submitLogoutCode(
            String token,
            String phone,
            String verifyCode,
            String uuid,
            DataCallback<String> callback);
}
