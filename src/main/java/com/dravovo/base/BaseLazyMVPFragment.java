/*
 * Lazy-loading fragment base for screens that implement BaseView and use a presenter typed by P.
 * onViewCreated binds views, registers with EventBus and injects ARouter fields. It then calls
 * initPresenter, initView and initData, marking the view as created before initData. The first
 * onResume after that calls lazyLoad once. onDestroyView unbinds and unregisters from EventBus.
 */
package com.dravovo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.bean.MessageEvent;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseView;
import prefs.SettingsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLazyMVPFragment<P extends BasePresenter> extends Fragment implements BaseView {
    public abstract void initData();

    public abstract void initPresenter();

    public abstract void initView(View view);

    public abstract void lazyLoad();

    public boolean isViewCreated = false;
    /**
     * Cleared after the first lazyLoad and never reset, so later resumes skip it.
     */
    public boolean isFirstLoad = true;
    public Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both branches inflate the same layout; an id of 0 uses Fragment's own onCreateView.
        if (SettingsStore.getInstance(getActivity()).isLargerSize() && getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), null);
        }
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // lazyLoad waits until the view exists and then runs only on the first resume, after
        // initPresenter, initView and initData have finished.
        if (this.isViewCreated && this.isFirstLoad) {
            lazyLoad();
            this.isFirstLoad = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        // The presenter is created before initView, so view setup and later calls can use it.
        initPresenter();
        initView(view);
        this.isViewCreated = true;
        initData();
    }
}
