/*
 * Update prompt dialog showing a message with confirm and cancel buttons, bound by ButterKnife
 * from the layout BaseDialog selects. The constructor stores the texts, and onCreate applies them
 * after stretching the window to full width. Cancel dismisses the dialog. Confirm, when listener
 * is set, opens a DownloadApkDialog on the listener's MainActivity, records the download URL and
 * file name there, and starts the download through the activity presenter's model with an
 * ApkDownloadTask.
 */
package com.dravovo.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovo.base.R;
import com.dravovo.painreliever.module.main.MainActivity;

import app.base.BaseDialog;
import app.main.listener.BleTreatController;
import app.main.listener.RemoteApi;
import app.main.listener.ApkDownloadTask;
import app.main.listener.UpdateDialogListener;

public class CheckUpdateDialog extends BaseDialog {
    @BindView(3443)
    public TextView mTvTipContent;
    @BindView(3258)
    public Button mBtnDialogTipCancel;
    @BindView(3259)
    public Button mBtnDialogTipConfirm;
    @BindView(3464)
    public View mViewLine;

    public interface OnDialogActionListener{
    }

    /**
     * Read by the confirm handler, which casts it to UpdateDialogListener and does nothing when it
     * is null.
     */
    public OnDialogActionListener listener;
    public String content;
    public String confirmText;
    public String cancelText;

    public CheckUpdateDialog(Context context, String content, String confirmText, String cancelText) {
        super(context);
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip_only;
    }

    @Override
    public int getAltLayoutId() {
        return R.layout.dialog_tip_only_larger;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 解决无法充满全屏
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Zero decor padding, full-width layout params and a transparent decor background let
            // the dialog layout span the screen width.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        // Content is always set. The confirm and cancel labels are replaced only when non-empty;
        // otherwise the layout's own text stays.
        mTvTipContent.setText(content);
        if (!TextUtils.isEmpty(confirmText)) {
            mBtnDialogTipConfirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            mBtnDialogTipCancel.setText(cancelText);
        }
    }

    @OnClick({3258, 3259})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_dialog_tip_cancel) {
            dismiss();
        } else if (view.getId() == R.id.btn_dialog_tip_confirm) {
            UpdateDialogListener dialogActionListener = (UpdateDialogListener) listener;
            if (dialogActionListener != null) {
                MainActivity activity = dialogActionListener.activity;
                String url = dialogActionListener.downloadUrl;
                // 显示下载进度框并开始下载安装包
                (activity.mDownloadDialog = new DownloadApkDialog(activity)).show();
                activity.mDownloadUrl = url;
                // The file name keeps the leading slash: a URL ending in /files/app.apk gives
                // /app.apk.
                String fileName = activity.mDownloadFileName = url.substring(url.lastIndexOf("/"));
                // The download goes through the activity's presenter: its model is cast to
                // RemoteApi, and the ApkDownloadTask receives the presenter, its activity and the
                // file name.
                BleTreatController presenter = activity.presenter;
                ((RemoteApi) presenter.model).downloadFile(url,
                        new ApkDownloadTask(presenter, presenter.activity, fileName));
                dismiss();
            }
        }
    }
}
