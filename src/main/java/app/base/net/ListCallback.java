/*
 * Handles paged BaseListData responses in the same way as DataCallback, but with literal codes.
 * Code 200 passes rows cast to T together with the timestamp and paging numbers. Code 401 posts
 * LoginOfflineEvent, and every other code, like a transport failure, reaches onError.
 */
package app.base.net;

import com.dravovo.net.bean.BaseListData;

import app.core.common.event.LoginOfflineEvent;
import app.net.observer.BaseObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class ListCallback<T> extends BaseObserver {

    public abstract void onListLoaded(T data, long timestamp, int pageNum, int pageSize, int total);

    public abstract void onError(String msg);

    @Override
    public void onSubscribed(Disposable d) {

    }

    @Override
    public void onFailure(String msg) {
        onError(msg);
    }

    @Override
    public void onData(Object t) {
        BaseListData data = (BaseListData) t;
        if (data.getCode() == 200) {
            // numPerPage from the response fills the pageSize parameter.
            onListLoaded((T) data.getRows(), data.getTimestamp(), data.getPageNum(), data.getNumPerPage(), data.getTotal());
        } else if (data.getCode() == 401) {
            // 401 calls no onError; only a LoginOfflineEvent goes to EventBus.getDefault().post.
            EventBus.getDefault().post(new LoginOfflineEvent());
        } else if (data.getCode() == 500) {
            // 500 and every other code report msg through onError.
            onError(data.getMsg());
        } else {
            onError(data.getMsg());
        }
    }

    @Override
    public void onFinished() {

    }
}
