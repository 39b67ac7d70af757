/*
 * Fragment base that splits loading into two phases. onViewCreated binds views, registers with
 * EventBus, injects ARouter fields, calls initView, marks the view as created and calls initData.
 * The first onResume after that calls lazyLoad once. onDestroyView unbinds and unregisters.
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

import prefs.SettingsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLazyFragment extends Fragment {
    public abstract void initData();

    public abstract void initView(View view);

    public abstract void lazyLoad();

    public boolean isViewCreated = false;
    /**
     * isFirstLoad is never set back to true, so lazyLoad runs at most once per fragment instance,
     * even if the view is later rebuilt.
     */
    public boolean isFirstLoad = true;
    public Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both branches inflate the same layout; an id of 0 defers to Fragment's default.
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
        // Both flags are needed: isViewCreated holds lazyLoad back until views exist, and
        // isFirstLoad limits it to a single call. Because onResume follows onViewCreated, lazyLoad
        // runs after initData.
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
        initView(view);
        // The flag is set after initView, so lazyLoad can rely on views set up there.
        this.isViewCreated = true;
        initData();
    }
}
