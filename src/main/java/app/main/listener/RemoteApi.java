/*
 * Server calls the main screen needs: treatment record paging, a JSON post per product, a version
 * check, a file download and logout. Every method reports back through a callback and returns
 * nothing.
 */
package app.main.listener;

import com.dravovo.common.bean.TreatRecordBean;
import com.dravovo.common.bean.UpdateVersionInfo;

import app.base.mvp.BaseModel;
import app.base.net.DataCallback;
import app.base.net.ListCallback;
import app.net.download.DownloadTask;

import java.util.List;
import java.util.Map;

/**
 * The main screen's model; RemoteRepository implements it.
 */
public interface RemoteApi extends BaseModel {

    void fetchTreatRecords(String token, int pageNum, int pageSize, String orderByColumn, String isAsc, ListCallback<List<TreatRecordBean>> callback);

    void postJson(String token, String productKey, Map<String, Object> map, DataCallback<String> callback);

    void checkVersion(String token, String versionType, DataCallback<UpdateVersionInfo> callback);

    /**
     * Progress and failure go to the task, as in ApkDownloadTask.
     */
    void downloadFile(String downloadUrl, DownloadTask callback);

    void logout(String token, DataCallback<String> callback);
}
