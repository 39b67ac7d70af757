package app.mine.logout;

import app.base.mvp.BaseView;

public interface LogoutCodeView extends BaseView {
    /**
     * Called after the deletion request succeeds. onSmsCodeSent is called after the code request
     * succeeds.
     */
    void onLogoutSuccess();

    void onSmsCodeSent(String uuid);
}
