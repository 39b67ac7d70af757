package app.mine.logout;

import app.base.mvp.BaseView;

public interface LogoutCodeView extends BaseView {
    /**
     * Called after the deletion request succeeds. showSentCode is called after the code request
     * succeeds.
     */
    void onLogoutSuccess();

    void showSentCode(String str);
}
