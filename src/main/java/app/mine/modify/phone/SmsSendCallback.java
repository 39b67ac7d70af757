/*
 * Receives the SMS-code reply for a ModifyPhonePresenter: errors become a message on the view, and
 * success hands the view the reply's uuid.
 */
package app.mine.modify.phone;

import app.base.net.DataCallback;

/**
 * 短信验证码发送回调
 */
public class SmsSendCallback extends DataCallback<String> {

    public final ModifyPhonePresenter presenter;

    public SmsSendCallback(ModifyPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        if (presenter.getView() != null) {
            ((ModifyPhoneView) presenter.getView()).showMessage(message);
        }
    }

    @Override
    public void onDataLoaded(String data, String uuid, String token, String userId, String userUuid) {
        // Only the uuid argument is used, and a null view drops the result.
        if (presenter.getView() != null) {
            ((ModifyPhoneView) presenter.getView()).onSmsCodeSent(uuid);
        }
    }
}
