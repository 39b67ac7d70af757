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
        String tag = ModifyPhonePresenter.TAG;
        // A detached view means the error is silently dropped.
        if (presenter.getView() != null) {
            ((ModifyPhoneView) presenter.getView()).showMessage(message);
        }
    }

    @Override
    public void onDataLoaded(String data, String uuid, String code, String message, String success) {
        String tag = ModifyPhonePresenter.TAG;
        // The view is given the value delivered in the code slot of the reply.
        if (presenter.getView() != null) {
            ((ModifyPhoneView) presenter.getView()).onPhoneUpdated(code);
        }
    }
}
