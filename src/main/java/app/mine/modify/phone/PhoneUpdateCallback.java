/*
 * Receives the phone-change reply for a ModifyPhonePresenter and forwards it to the attached view,
 * cast to ModifyPhoneView.
 */
package app.mine.modify.phone;

import app.base.net.DataCallback;

/**
 * 手机号码修改回调
 */
public class PhoneUpdateCallback extends DataCallback<String> {

    public final ModifyPhonePresenter presenter;

    public PhoneUpdateCallback(ModifyPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        // When getView returns null the error is dropped rather than shown.
        if (presenter.getView() != null) {
            ((ModifyPhoneView) presenter.getView()).showMessage(message);
        }
    }

    @Override
    public void onDataLoaded(String data, String uuid, String token, String userId, String userUuid) {
        // The view is given the new token from the reply.
        if (presenter.getView() != null) {
            ((ModifyPhoneView) presenter.getView()).onPhoneUpdated(token);
        }
    }
}
