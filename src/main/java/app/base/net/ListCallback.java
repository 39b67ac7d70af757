package app.base.net;

import com.dravovo.net.bean.BaseListData;

import app.common.event.UnauthorizedEvent;
import app.net.observer.BaseObserver;

import f.a.a.c.b;

import k.a.a.c_2;

/**
 * Routes a BaseListData response by its code.
 */
public abstract class ListCallback<T> extends BaseObserver {

    public abstract void onListLoaded(T data, long timestamp, int pageNum, int pageSize, int total);

    public abstract void onFail(String msg);

    @Override
    public void onSubscribed(b d) {

    }

    @Override
    public void onFailure(String msg) {
        onFail(msg);
    }

    @Override
    public void onData(Object t) {
        BaseListData data = (BaseListData) t;
        if (data.getCode() == 200) {
            // Unchecked cast; rows of the wrong type fail only where the implementer uses them.
            onListLoaded((T) data.getRows(), data.getTimestamp(), data.getPageNum(), data.getNumPerPage(), data.getTotal());
        } else if (data.getCode() == 401) {
            // 401 calls no onFail; only an UnauthorizedEvent goes to c_2.b().g.
            c_2.b().g(new UnauthorizedEvent());
        } else if (data.getCode() == 500) {
            // 500 and every other code report msg through onFail.
            onFail(data.getMsg());
        } else {
            onFail(data.getMsg());
        }
    }

    @Override
    public void onFinished() {

    }
}
