/*
 * Receives the SMS login reply for a SendCodePresenter and reports it to the attached
 * SendCodeView.
 */
package app.mine.send.code;

import app.base.net.DataCallback;

/**
 * 短信登录回调
 */
public class SendCodeLoginCallback extends DataCallback<String> {

    public final SendCodePresenter presenter;

    public SendCodeLoginCallback(SendCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        if (presenter.getView() != null) {
            ((SendCodeView) presenter.getView()).onLoginError(message);
        }
    }

    /**
     * Success passes token, userId and userUuid to the view, and data and uuid are not used; a
     * null view drops both outcomes.
     */
    @Override
    public void onDataLoaded(String data, String uuid, String token, String userId, String userUuid) {
        if (presenter.getView() != null) {
            ((SendCodeView) presenter.getView()).onLoginSuccess(token, userId, userUuid);
        }
    }
}
