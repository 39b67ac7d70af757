/*
 * Model contract for fetching one page of treatment records, sorted by the named column and
 * direction, with the list delivered through the callback.
 */
package app.treat.record;

import com.dravovo.common.bean.TreatRecordBean;

import app.base.mvp.BaseModel;
import app.base.net.ListCallback;

import java.util.List;

public interface TreatRecordRequest extends BaseModel {
    void loadRecords(
            String token,
            int pageNum,
            int pageSize,
            String orderByColumn,
            String isAsc,
            ListCallback<List<TreatRecordBean>> callback
    );
}
