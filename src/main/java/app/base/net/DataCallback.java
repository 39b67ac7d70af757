/*
 * Adapts BaseObserver to a typed success and error pair: transport failures go straight to
 * onError, and each BaseData response is sorted by its code. SUCCESS hands the payload, cast to T,
 * and four strings to onDataLoaded. FAILED_ERROR posts a LoginOfflineEvent to EventBus and calls
 * neither abstract method. ERROR_CODE reports a message through onError, and any other code calls
 * nothing. Subclasses implement only onDataLoaded and onError, because onSubscribed and onFinished
 * do nothing.
 */
package app.base.net;

import android.text.TextUtils;

import com.dravovo.net.bean.BaseData;

import app.core.common.event.LoginOfflineEvent;
import app.net.observer.BaseObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class DataCallback<T> extends BaseObserver {

    public abstract void onDataLoaded(T data, String uuid, String token, String userId, String userUuid);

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
        // The upstream must emit BaseData, since any other type throws ClassCastException here.
        BaseData data = (BaseData) t;
        if (data.getCode() == BaseData.SUCCESS) {
            if (data.getData() != null) {
                if (data.getAvatar() != null && !TextUtils.isEmpty(data.getAvatar())) {
                    // The cast to T is unchecked because T is erased, so a payload of the wrong
                    // type fails only where the subclass uses it.
                    onDataLoaded((T) data.getData(), data.getMsg(), data.getMsg(), data.getAvatar(), "");
                } else {
                    // When avatar is null or empty, all four string slots are "" rather than null.
                    onDataLoaded((T) data.getData(), "", "", "", "");
                }

            } else {
                // With no payload, uuid, userUuid, token and userId are tested in that order, and
                // the first non-empty one passes all four fields as they are. For example, if uuid
                // is empty and token is "t", the token branch sends an empty uuid and "t".
                if (data.getUuid() != null && !TextUtils.isEmpty(data.getUuid())) {
                    onDataLoaded((T) data.getData(), data.getUuid(), data.getToken(), data.getUserId(), data.getUserUuid());
                } else if (data.getUserUuid() != null && !TextUtils.isEmpty(data.getUserUuid())) {
                    onDataLoaded((T) data.getData(), data.getUuid(), data.getToken(), data.getUserId(), data.getUserUuid());
                } else if (data.getToken() != null && !TextUtils.isEmpty(data.getToken())) {
                    onDataLoaded((T) data.getData(), data.getUuid(), data.getToken(), data.getUserId(), data.getUserUuid());
                } else if (data.getUserId() != null && !TextUtils.isEmpty(data.getUserId())) {
                    onDataLoaded((T) data.getData(), data.getUuid(), data.getToken(), data.getUserId(), data.getUserUuid());
                } else {
                    // When all four are null or empty, msg fills the uuid, token and userId slots
                    // and userUuid is "".
                    onDataLoaded((T) data.getData(), data.getMsg(), data.getMsg(), data.getMsg(), "");
                }
            }
        } else if (data.getCode() == BaseData.FAILED_ERROR) {
            // Only subscribers of LoginOfflineEvent see this case, because the caller's onError
            // never runs.
            EventBus.getDefault().post(new LoginOfflineEvent());
        } else if (data.getCode() == BaseData.ERROR_CODE) {
            // 500 picks the first non-empty of string data, msg, userMsg; if all are empty,
            // neither onError nor onDataLoaded is called.
            String msg = data.getMsg();
            String userMsg = data.getUserMsg();
            // A null or non-String payload fails instanceof and skips the string-data check.
            if (data.getData() instanceof String) {
                String stringData = (String) data.getData();
                if (TextUtils.isEmpty(stringData) || stringData == null) {
                    //检查msg是否为空
                    if (TextUtils.isEmpty(msg) || msg == null) {
                        //检查userMsg是否为空
                        if (TextUtils.isEmpty(userMsg) || userMsg == null) {
                            //均为空时不回调
                        } else {
                            onError(userMsg);
                        }
                    } else {
                        onError(msg);
                    }
                } else {
                    onError(stringData);
                }
            } else {
                if (TextUtils.isEmpty(msg) || msg == null) {
                    //检查userMsg是否为空
                    if (TextUtils.isEmpty(userMsg) || userMsg == null) {
                        //均为空时不回调
                    } else {
                        onError(userMsg);
                    }
                } else {
                    onError(msg);
                }
            }
        }
    }

    @Override
    public void onFinished() {

    }
}
