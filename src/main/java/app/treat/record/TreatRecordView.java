/*
 * View contract for the treatment record list: it hides the loading state, sets the current page
 * and shows the loaded records.
 */
package app.treat.record;

import com.dravovo.common.bean.TreatRecordBean;

import app.base.mvp.BaseView;

import java.util.List;

public interface TreatRecordView extends BaseView {
    void hideLoading();
    void setCurrentPage(int page);
    void showRecords(List<TreatRecordBean> records);
}
