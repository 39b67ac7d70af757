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
        // The list is cleared after an error, so earlier records are not left showing.
        if (this.presenter.getView() != null) {
            ((DownloadView) this.presenter.getView()).showMessage(err);
            ((DownloadView) this.presenter.getView()).clearTreatRecords();
            String tag = BleTreatController.TAG;
        }
    }

    @Override
    public void onListLoaded(Object data, long total, int page, int size, int count) {
        // data must be a List. The paging arguments are not used.
        List list = (List) data;
        if (this.presenter.getView() != null) {
            ((DownloadView) this.presenter.getView()).showTreatRecords(list);
        }
    }
}
