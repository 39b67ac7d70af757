/*
 * Base for FragmentActivity screens, with the same onCreate sequence as the plain activity base:
 * set the layout, bind, register with EventBus, inject ARouter fields, add to ActivityStack, then
 * initView, status-bar tint, initData and back button. onDestroy unbinds, unregisters and removes
 * the stack entry. Main-thread handlers route the user to login on a LoginOfflineEvent while
 * logged in, and forward non-empty TextHolder text to handleMessage.
 */
package com.dravovo.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.bean.MessageEvent;

import app.base.ActivityStack;
import app.base.FragmentFinishListener;
import app.core.common.event.LoginOfflineEvent;
import app.core.common.event.LogoutEvent;
import model.TextHolder;
import prefs.SettingsStore;
import app.utils.CommonUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentActivity extends FragmentActivity {
    public abstract void handleMessage(String message);

    public abstract void initData();

    public abstract void initView();

    public static final String TAG = BaseFragmentActivity.class.getSimpleName();
    public Unbinder unbinder;

    public abstract int getLayoutId();

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SettingsStore.getInstance(this).isLargerSize() || getLayoutId() == 0) {
            setContentView(getLayoutId());
        } else {
            setContentView(getLayoutId());
        }
        this.unbinder = ButterKnife.bind(this);
        // Skips registration if this subscriber is already registered, since EventBus throws on a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ARouter.getInstance().inject(this);
        // Stored as a weak reference so the stack does not hold a destroyed activity; onDestroy
        // removes it.
        ActivityStack.getInstance().activities.add(new WeakReference<>(this));
        initView();
        // A failure while setting the status-bar color is ignored so the rest of onCreate still
        // runs.
        try {
            CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), false, false);
        } catch (Exception e) {
        }
        initData();
        LinearLayout llBack = findViewById(R.id.ll_back);
        // The back listener is set after initData and without checking for an existing one, so a
        // click handler that initView or initData put on ll_back is replaced here.
        if (llBack != null) {
            llBack.setOnClickListener(new FragmentFinishListener(this));
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOffLineEvent(LoginOfflineEvent event) {
        // Nothing happens unless settings still report a logged-in user; otherwise it resets
        // settings, announces logout, opens the login route and finishes the other activities, in
        // that order.
        if (SettingsStore.getInstance(this).isUserLogin()) {
            SettingsStore.getInstance(this).resetSettings(false);
            EventBus.getDefault().post(new LogoutEvent());
            ARouter.getInstance().build("/mine/LoginActivity").navigation();
            ActivityStack.getInstance().finishOtherActivities();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextHolder messageEvent) {
        String message;
        // Null events and null or empty text are dropped before handleMessage.
        if (messageEvent != null && !TextUtils.isEmpty(message = messageEvent.text)) {
            handleMessage(message);
        }
    }
}
