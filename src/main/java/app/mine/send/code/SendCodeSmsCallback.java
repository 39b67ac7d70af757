/*
 * Receives the SMS-code reply for a SendCodePresenter: errors are shown as a message, and success
 * passes the reply's uuid to the view through onSmsSent.
 */
package app.mine.send.code;

import app.base.net.DataCallback;

/**
 * 短信发送回调
 */
public class SendCodeSmsCallback extends DataCallback<String> {

    public final SendCodePresenter presenter;

    public SendCodeSmsCallback(SendCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        if (presenter.getView() != null) {
            ((SendCodeView) presenter.getView()).showMessage(message);
        }
    }

    @Override
    public void onDataLoaded(String data, String uuid, String token, String userId, String userUuid) {
        // Nothing is reported when getView returns null.
        if (presenter.getView() != null) {
            ((SendCodeView) presenter.getView()).onSmsSent(uuid);
        }
    }
}
