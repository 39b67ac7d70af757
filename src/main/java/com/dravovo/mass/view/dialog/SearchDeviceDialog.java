/*
 * Lists scanned devices in a dialog that the user leaves through its close icon. onCreate sets up
 * the window and builds the adapter over the devices list. onStart then switches to the loading
 * view after a short delay. showDevices or showDevicesHideRefresh later fill the list and switch
 * to the results view. Button clicks go to the SearchDeviceListener, and list picks go through a
 * SearchDeviceAdapterListener built from this dialog. Show calls made before onCreate are ignored.
 */
package com.dravovo.mass.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovo.ble.bean.EasyScanResult;
import com.dravovo.mass.R;
import com.dravovo.mass.R2;
import com.dravovo.mass.adapter.SearchDeviceAdapter;
import com.lihang.ShadowLayout;

import app.base.BaseDialog;
import app.dialog.listener.SearchDeviceAdapterListener;
import prefs.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class SearchDeviceDialog extends BaseDialog {
    @BindView(R2.id.rv_search_device)
    public RecyclerView mRecyclerView;
    @BindView(R2.id.ll_no_device)
    public LinearLayout mLlNoDevice;
    @BindView(R2.id.img_search_loading)
    public ImageView mImgSearchLoading;
    @BindView(R2.id.ll_search_loading)
    public LinearLayout mLlSearchLoading;
    @BindView(R2.id.ll_search_device)
    public LinearLayout mLlSearchDevice;
    @BindView(R2.id.sl_search_refresh)
    public ShadowLayout mSlSearchRefresh;

    /**
     * Stays null until onCreate builds it; the show methods check it so that earlier calls are
     * skipped.
     */
    public SearchDeviceAdapter searchAdapter;
    /**
     * This list is handed to the adapter. It is refilled in place and never replaced, so the
     * adapter keeps the same object.
     */
    public List<EasyScanResult> devices = new ArrayList<>();
    public String productName;
    /**
     * Row layout chosen in onCreate from the larger size setting and passed to the adapter.
     */
    public int layoutRes;
    public DeviceSelectListener deviceSelectListener;
    /**
     * May be null, in which case the button clicks only do their local part.
     */
    public SearchDeviceListener dialogListener;


    public SearchDeviceDialog(Context context, String productName) {
        super(context);
        this.productName = productName;
    }

    /**
     * Shows the results panel with the refresh control and fills devices, old error devices first.
     * For example, 2 old and 3 new devices give 5 entries, with the old ones at indices 0 and 1.
     * Neither list may be null, or addAll throws.
     */
    public void showDevices(List<EasyScanResult> oldErrorDevices, List<EasyScanResult> newScanerResultList) {
        if (mRecyclerView == null || searchAdapter == null) {
            return;
        }
        mLlSearchLoading.setVisibility(View.GONE);
        mLlNoDevice.setVisibility(View.GONE);
        mLlSearchDevice.setVisibility(View.VISIBLE);
        mSlSearchRefresh.setVisibility(View.VISIBLE);
        devices.clear();
        devices.addAll(oldErrorDevices);
        devices.addAll(newScanerResultList);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Same as showDevices, except that the refresh control is hidden.
     */
    public void showDevicesHideRefresh(List<EasyScanResult> oldErrorDevices, List<EasyScanResult> newScanerResultList) {
        if (mRecyclerView == null || searchAdapter == null) {
            return;
        }
        mLlSearchLoading.setVisibility(View.GONE);
        mLlNoDevice.setVisibility(View.GONE);
        mLlSearchDevice.setVisibility(View.VISIBLE);
        mSlSearchRefresh.setVisibility(View.GONE);
        devices.clear();
        devices.addAll(oldErrorDevices);
        devices.addAll(newScanerResultList);
        searchAdapter.notifyDataSetChanged();
    }

    public void showLoading() {
        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one, such as the main thread.
        Handler mHandler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mLlSearchLoading.setVisibility(View.VISIBLE);
                mLlNoDevice.setVisibility(View.GONE);
                mLlSearchDevice.setVisibility(View.GONE);
                mSlSearchRefresh.setVisibility(View.GONE);
                // The loading image's background must be an AnimationDrawable, or the cast throws.
                AnimationDrawable animationDrawable = (AnimationDrawable) mImgSearchLoading.getBackground();
                animationDrawable.start();
            }
        };
        // The loading state is applied 50 ms later, so a show call made within that time after
        // onStart is overwritten by it.
        mHandler.postDelayed(runnable, 50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are disabled and every key is swallowed below, so the close icon is the
        // dialog's own way out.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // swallow every key, the back key included
                return true;
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        if (SettingsStore.getInstance(context).isLargerSize()) {
            layoutRes = R.layout.item_select_device_larger;
        } else {
            layoutRes = R.layout.item_select_device;
        }
        searchAdapter = new SearchDeviceAdapter(context, productName, layoutRes, devices);
        mRecyclerView.setAdapter(searchAdapter);
        // Item clicks are handled by a SearchDeviceAdapterListener that holds this dialog.
        searchAdapter.itemClickListener = new SearchDeviceAdapterListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every start resets the view to the loading state, including a start after the dialog is
        // shown again.
        showLoading();

    }

    @OnClick({R2.id.img_search_close, R2.id.btn_search_refresh, R2.id.btn_dialog_search_device_retry})
    public void onViewClicked(View view) {
        // Close dismisses before it notifies; refresh and retry only notify and leave the dialog
        // open.
        if (view.getId() == R.id.img_search_close) {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onClose();
            }
        } else if (view.getId() == R.id.btn_search_refresh) {
            if (dialogListener != null) {
                dialogListener.onRefresh();
            }
        } else if (view.getId() == R.id.btn_dialog_search_device_retry) {
            if (dialogListener != null) {
                dialogListener.onRetry();
            }
        }
    }

    public interface SearchDeviceListener {

        void onClose();

        void onRefresh();

        void onRetry();
    }

    public interface DeviceSelectListener {
        void onDeviceSelected(EasyScanResult d);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_search_device;
    }

    // layout for the larger display size
    @Override
    public int getAltLayoutId() {
        return R.layout.dialog_search_device_larger;
    }

}
