/*
 * Base fragment that inflates the subclass layout in onCreateView. Once the view exists, it binds
 * it with ButterKnife, registers on the default EventBus, injects ARouter parameters and runs
 * initPresenter, initView and initData in that order. onDestroyView unbinds and unregisters, so
 * each created view is paired with one registration.
 */
package com.dravovo.base.mvp;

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
import com.dravovo.base.R;
import com.dravovo.base.bean.MessageEvent;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseView;
import prefs.SettingsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMVPFragment<P extends BasePresenter> extends Fragment implements BaseView {

    public Unbinder unbinder;

    public abstract void initPresenter();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both branches inflate getLayoutId without a parent, so the larger-size setting gives the
        // same layout here. A zero id falls through to the default Fragment view.
        if (SettingsStore.getInstance(getActivity()).isLargerSize() && getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), null);
        } else if (getLayoutId() != 0) {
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
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the fragment's view rather than the activity, so ButterKnife finds the
        // views of the fragment layout.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        // The hooks run after binding and injection, so bound fields and route parameters are
        // ready inside initPresenter, initView and initData.
        initPresenter();
        initView(view);
        initData();
    }
}
