/*
 * Callback for the SMS code request: an error is shown through the view's showMessage, and success
 * hands the returned uuid to onSmsCodeSent. Both do nothing when the presenter has no view
 * attached.
 */
package app.mine.logout;

import app.base.net.DataCallback;

public class LogoutCodeSentCallback extends DataCallback<String> {

    public final LogoutCodePresenter presenter;

    public LogoutCodeSentCallback(LogoutCodePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        LogoutCodeView view = (LogoutCodeView) this.presenter.getView();
        if (view != null) {
            view.showMessage(message);
        }
    }

    @Override
    public void onDataLoaded(String data, String uuid, String token, String userId, String userUuid) {
        LogoutCodeView view = (LogoutCodeView) this.presenter.getView();
        if (view != null) {
            // Only uuid is used; data, token and the user ids are ignored.
            view.onSmsCodeSent(uuid);
        }
    }

}
