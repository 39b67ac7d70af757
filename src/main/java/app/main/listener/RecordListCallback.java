/*
 * Delivers the result of the treatment-record list request to the presenter's view. On error it
 * shows the message and clears the records; on success it shows the loaded list.
 */
package app.main.listener;

import app.base.net.ListCallback;

import java.util.List;

public class RecordListCallback extends ListCallback {
    public final BleTreatController presenter;

    public RecordListCallback(BleTreatController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String err) {
        // With no view attached, the error is dropped and nothing is cleared.
        if (this.presenter.getView() != null) {
            ((MainView) this.presenter.getView()).showMessage(err);
            ((MainView) this.presenter.getView()).clearTreatRecords();
        }
    }

    @Override
    public void onListLoaded(Object data, long timestamp, int pageNum, int pageSize, int total) {
        List list = (List) data;
        if (this.presenter.getView() != null) {
            ((MainView) this.presenter.getView()).showTreatRecords(list);
        }
    }
}
