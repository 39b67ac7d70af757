package app.main.listener;

import app.base.net.DataCallback;

/**
 * Answers MainActivity.logout: once the server has ended the session, the records are cleared and
 * the main screen goes to the login screen; a failure is only shown.
 */
public class LogoutCallback extends DataCallback<String> {
    public final BleTreatController controller;

    public LogoutCallback(BleTreatController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(String msg) {
        if (controller.getView() != null) {
            ((MainView) controller.getView()).showMessage(msg);
        }
    }

    @Override
    public void onDataLoaded(String data, String uuid, String token, String userId, String userUuid) {
        MainView view = (MainView) controller.getView();
        if (view != null) {
            view.clearTreatRecords();
            view.onLoginRequired();
        }
    }
}
