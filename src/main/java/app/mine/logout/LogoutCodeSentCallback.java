package app.mine.logout;

import app.base.net.DataCallback;

public class LogoutCodeSentCallback extends DataCallback<String> {

    public final LogoutCodePresenter presenter;

    public LogoutCodeSentCallback(LogoutCodePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onError(String str) {
        LogoutCodeView view = (LogoutCodeView) this.presenter.getView();
        if (view != null) {
            view.showMessage(str);
        }
    }

    @Override
    public void onDataLoaded(String smsCode, String userPhone, String extra, String userId, String userName) {
        LogoutCodeView view = (LogoutCodeView) this.presenter.getView();
        if (view != null) {
            view.showSentCode(userPhone);
        }
    }

}
