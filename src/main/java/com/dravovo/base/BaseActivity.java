/*
 * Shared base for plain Activity screens. onCreate sets the subclass layout, binds views with
 * ButterKnife, registers with EventBus, injects ARouter fields and records the activity in
 * ActivityStack. It then calls initView and then initData, and last wires an optional back button.
 * onDestroy undoes the binding, the EventBus registration and the stack entry. Main-thread event
 * handlers route the user to login when a LoginOfflineEvent arrives while logged in, and pass
 * non-empty TextHolder text to handleMessage.
 */
package com.dravovo.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.bean.MessageEvent;

import app.base.ActivityFinishListener;
import app.base.ActivityStack;
import app.core.common.event.LoginOfflineEvent;
import app.core.common.event.LogoutEvent;
import model.TextHolder;
import prefs.SettingsStore;
import app.utils.CommonUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends Activity {
    public abstract void handleMessage(String message);

    public abstract void initData();

    public abstract void initView();

    public static final String TAG = BaseActivity.class.getSimpleName();
    public Unbinder unbinder;

    public abstract int getLayoutId();

    public void setHeadTitle(String title) {
        TextView head = findViewById(R.id.head_title);
        if (head != null && !TextUtils.isEmpty(title)) {
            head.setText(title);
        }
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SettingsStore.getInstance(this).isLargerSize() || getLayoutId() == 0) {
            setContentView(getLayoutId());
        } else {
            setContentView(getLayoutId());
        }
        // Binding must follow setContentView because ButterKnife looks views up in the content
        // just set, and initView runs after this so it can use the bound fields.
        this.unbinder = ButterKnife.bind(this);
        // EventBus rejects registering the same subscriber twice, so this check stops a repeat
        // registration from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ARouter.getInstance().inject(this);
        // The stack holds the activity weakly, so it does not keep a finished screen in memory;
        // onDestroy removes the entry.
        ActivityStack.getInstance().activities.add(new WeakReference<>(this));
        initView();
        // Any failure while tinting the status bar is swallowed, so initData and the back-button
        // wiring still run.
        try {
            CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), false, false);
        } catch (Exception e) {
        }
        initData();
        // The back button is optional. Layouts without ll_back get no finish handler, and a
        // screen that set its own back handler in initData keeps it.
        LinearLayout llBack = findViewById(R.id.ll_back);
        if (llBack != null && !llBack.hasOnClickListeners()) {
            llBack.setOnClickListener(new ActivityFinishListener(this));
        }
    }

    @Override // android.app.Activity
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
        // Acts only while settings report a logged-in user. The steps run in order: reset
        // settings, post LogoutEvent, open the login route, then ask ActivityStack to finish the
        // other activities.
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
        // The text is read inside the condition, so a null event or null or empty text never
        // reaches handleMessage.
        if (messageEvent != null && !TextUtils.isEmpty(message = messageEvent.text)) {
            handleMessage(message);
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
    }
}
