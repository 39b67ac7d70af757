package app.main.listener;

import app.base.net.DataCallback;

public class ReportCallback extends DataCallback {
    public final BleTreatController controller;

    public ReportCallback(BleTreatController controller) {
        this.controller = controller;
    }

    /**
     * Errors reach the view only while it is attached; otherwise they are dropped.
     */
    @Override
    public void onError(String message) {
        if (controller.getView() != null)
            ((MainView) controller.getView()).showMessage(message);
    }

    @Override
    public void onDataLoaded(Object data, String uuid, String token, String userId, String userUuid) {
        String result = (String) data;
    }
}
