package app.mine.logout;

import app.base.net.DataCallback;

public class LogoutFinishCallback extends DataCallback<String> {

    public final LogoutCodePresenter presenter;

    public LogoutFinishCallback(LogoutCodePresenter presenter) {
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
    public void onDataLoaded(String smsCode, String phone, String verifyCode, String deviceSecret, String userName) {
        LogoutCodeView view = (LogoutCodeView) this.presenter.getView();
        if (view != null) {
            view.onLogoutSuccess();
        }
    }
}
