/*
 * Loads one page of treatment records through TreatRecordRequest and pushes the outcome to a
 * TreatRecordView. createModel supplies a TreatRecordRequestImpl, and fetchRecords casts
 * this.model to TreatRecordRequest, which holds when the model came from createModel. Each
 * callback checks that a view is still attached before touching it, and both hide the loading
 * state first.
 */
package app.treat.record;

import app.base.mvp.BaseModel;
import app.base.mvp.BasePresenter;
import app.base.net.ListCallback;

import com.dravovo.common.bean.TreatRecordBean;

import java.util.List;

public class TreatRecordPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return new TreatRecordRequestImpl();
    }

    /**
     * Results arrive later through the anonymous ListCallback; the method itself returns before
     * the request finishes.
     */
    public void fetchRecords(String token, int pageNum, int pageSize, String orderByColumn, String isAsc) {
        ((TreatRecordRequest) this.model).loadRecords(
                token,
                pageNum,
                pageSize,
                orderByColumn,
                isAsc,
                new ListCallback<List<TreatRecordBean>>() {
                    @Override
                    public void onError(String message) {
                        if (getView() != null) {
                            ((TreatRecordView) getView()).hideLoading();
                            ((TreatRecordView) getView()).setCurrentPage(pageNum > 1 ? pageNum - 1 : 1);
                            ((TreatRecordView) getView()).showMessage(message);
                        }
                    }

                    @Override
                    public void onListLoaded(List<TreatRecordBean> records, long timestamp, int pageNum, int pageSize, int total) {
                        // Only the record list is passed on. The timestamp and paging
                        // values are ignored.
                        if (getView() != null) {
                            ((TreatRecordView) getView()).hideLoading();
                            ((TreatRecordView) getView()).showRecords(records);
                        }
                    }
                }
        );
    }
}
