/*
 * FragmentActivity counterpart of the plain base activity. onCreate sets getLayoutId as content,
 * binds ButterKnife, registers on EventBus, injects ARouter parameters and records itself in
 * ActivityStack. It then runs initData, initPresenter and initListener in that order and paints
 * the status bar white. It keeps no presenter field, so any presenter lives in the subclass.
 * onDestroy undoes the binding, the EventBus registration and the stack entry, while main-thread
 * subscribers handle forced offline and text messages.
 */
package com.dravovo.base.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.R;
import com.dravovo.base.bean.MessageEvent;

import app.base.ActivityStack;
import app.base.mvp.BasePresenter;
import app.base.mvp.BaseView;
import app.core.common.event.LoginOfflineEvent;
import app.core.common.event.LogoutEvent;
import model.TextHolder;
import prefs.SettingsStore;
import app.utils.CommonUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMVPFragmentActivity<P extends BasePresenter> extends FragmentActivity implements BaseView {

    public static final String TAG = BaseMVPFragmentActivity.class.getSimpleName();
    public Unbinder unbinder;

    public abstract void initPresenter();

    public abstract int getLayoutId();

    public abstract void initListener();

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches set getLayoutId, so the content is the same whatever the larger-size
        // setting.
        if (SettingsStore.getInstance(this).isLargerSize() && getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else {
            setContentView(getLayoutId());
        }
        unbinder = ButterKnife.bind(this);
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ARouter.getInstance().inject(this);
        // Held weakly so the stack does not keep this activity reachable; onDestroy removes it
        // again.
        ActivityStack.getInstance().activities.add(new WeakReference<>(this));
        // initData runs before initPresenter here, so it cannot rely on anything initPresenter
        // sets up.
        initData();
        initPresenter();
        initListener();

        // Status bar styling errors are swallowed so they never interrupt onCreate.
        try {
            CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), false, false);
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOffLineEvent(LoginOfflineEvent event) {
        if (!SettingsStore.getInstance(this).isUserLogin()) return;
        SettingsStore.getInstance(this).resetSettings(false);
        EventBus.getDefault().post(new LogoutEvent());
        ARouter.getInstance().build("/mine/LoginActivity").navigation();
        ActivityStack.getInstance().finishOtherActivities();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder holder) {
        if (holder != null) {
            final String text = holder.text;
            if (!TextUtils.isEmpty(text)) {
                handleMessage(text);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    public abstract void handleMessage(String message);

}
