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
            ((DownloadView) controller.getView()).showMessage(message);
    }

    @Override
    public void onDataLoaded(Object data, String startTime, String endTime, String activeCode, String emailBody) {
        String result = (String) data;
    }
}
