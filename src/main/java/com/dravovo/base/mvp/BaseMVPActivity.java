/*
 * Base activity for screens built on a presenter/view split. onCreate picks a layout, binds views
 * with ButterKnife, registers on the default EventBus, injects ARouter parameters and records
 * itself in ActivityStack. It then runs the subclass hooks initPresenter, initListener and
 * initData in that order, attaching the presenter in between. onDestroy detaches and clears the
 * presenter and undoes the other registrations. EventBus subscribers on the main thread handle a
 * forced-offline login event and plain text messages, passing non-empty text to handleMessage.
 */
package com.dravovo.base.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.R;
import com.dravovo.base.bean.MessageEvent;
import com.dovar.dtoast.DToast;

import app.base.ActivityStack;
import app.base.mvp.BasePresenter;
import app.base.mvp.BaseView;
import app.base.mvp.MvpFinishListener;
import app.core.common.event.LoginOfflineEvent;
import app.core.common.event.LogoutEvent;
import model.TextHolder;
import prefs.SettingsStore;
import app.utils.CommonUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMVPActivity<P extends BasePresenter> extends Activity implements BaseView {

    public static final String TAG = BaseMVPActivity.class.getSimpleName();
    /**
     * Set by the subclass in initPresenter. It is null before that and again after onDestroy, so
     * check it before use.
     */
    public P presenter;
    public Unbinder unbinder;

    /**
     * Layout used when the larger-size setting is on. By default it is the same as getLayoutId, so
     * a subclass overrides it only to supply an alternate layout; returning 0 falls back to
     * getLayoutId.
     */
    public int getLargerLayoutId() {
        return getLayoutId();
    }

    /**
     * Paints the status bar white. Any exception from the helper is swallowed, so a styling
     * failure never stops onCreate.
     */
    public void initStatusBar() {
        try {
            CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), false, false);
        } catch (Exception e) {
        }
    }

    public void closeActivity() {
        finish();
    }

    public void setHeadTitle(String title) {

        TextView headTitle = findViewById(R.id.head_title);
        // The current text is left untouched when the layout has no head_title view or the title
        // is null or empty.
        if (headTitle != null && !TextUtils.isEmpty(title)) {
            headTitle.setText(title);
        }
    }

    public abstract void initPresenter();

    public abstract int getLayoutId();

    public abstract void initListener();

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLargerLayoutId returns getLayoutId unless a subclass overrides it. With the larger-size
        // setting on and a non-zero id from getLargerLayoutId, that layout is used; otherwise
        // getLayoutId.
        if (SettingsStore.getInstance(this).isLargerSize() && getLargerLayoutId() != 0) {
            setContentView(getLargerLayoutId());
        } else {
            setContentView(getLayoutId());
        }

        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so the check avoids a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Injection runs before the hooks below, so route parameters are already in their fields
        // when initPresenter and initData read them.
        ARouter.getInstance().inject(this);
        // Held weakly so the stack does not keep this activity reachable; onDestroy removes the
        // entry.
        ActivityStack.getInstance().activities.add(new WeakReference<>(this));
        initPresenter();
        // initPresenter may leave presenter null. Attaching happens before initListener and
        // initData so both can use the presenter.
        if (presenter != null) {
            presenter.attachView(this);
        }
        initListener();
        initData();
        initStatusBar();
        // Any layout containing ll_back gets its back handler wired here; layouts without that id
        // are skipped.
        final LinearLayout llBack = findViewById(R.id.ll_back);
        if (llBack != null) {
            llBack.setOnClickListener(new MvpFinishListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching and then nulling the field means this destroyed activity no longer holds its
        // presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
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

    @Override
    public void showMessage(String message) {
        // Shows the message in a DToast placed bottom-centre with a vertical offset of 200,
        // writing the text into the toast's tv_content_default view.
        DToast.make(this)
                .setText(R.id.tv_content_default, message)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200)
                .show();
    }

    /**
     * Receives each non-empty text delivered through onMessageEvent(TextHolder).
     */
    public abstract void handleMessage(String message);

}
