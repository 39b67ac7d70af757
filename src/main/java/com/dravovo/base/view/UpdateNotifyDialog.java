/*
 * Shows a full-width dialog offering an app update, with a cancel view and an update button.
 * Cancel only dismisses the dialog. The update button passes the download URL to the MainActivity
 * carried by the listener, shows a DownloadApkDialog and asks the activity's presenter to download
 * the file. The listener is typed as an UpdateListener, but it must be an UpdateNotifyCallback.
 */
package com.dravovo.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovo.base.R;
import com.dravovo.base.R2;
import com.dravovo.painreliever.module.main.MainActivity;

import app.base.BaseDialog;
import app.main.listener.UpdateNotifyCallback;

public class UpdateNotifyDialog extends BaseDialog {
    @BindView(R2.id.update_notify_content)
    public TextView tvContent;
    @BindView(R2.id.update_notify_cancel)
    public TextView mBtnDialogTipCancel;

    public String content;
    /**
     * Set in the constructor. A null listener makes the update button do nothing.
     */
    public UpdateListener listener;

    public UpdateNotifyDialog(Context context, String content, UpdateListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_notify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            View dv = window.getDecorView();
            dv.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        // An empty content keeps the text defined in the layout.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    @OnClick({R2.id.update_notify_cancel,R2.id.update_notify_btn})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.update_notify_cancel){
            dismiss();
        }else if(view.getId() == R.id.update_notify_btn){
            if(listener != null){
                // The cast throws ClassCastException for any other UpdateListener implementation.
                // The interface declares no methods, and the activity and downloadUrl needed here
                // exist only on UpdateNotifyCallback.
                UpdateNotifyCallback callback = (UpdateNotifyCallback) listener;
                MainActivity activity = callback.activity;
                String url = callback.downloadUrl;
                // The download dialog is stored on the activity and shown before the download
                // starts. mDownloadUrl is set before downloadApk reads it back.
                DownloadApkDialog downloadDialog = new DownloadApkDialog(activity);
                activity.mDownloadDialog = downloadDialog;
                downloadDialog.show();
                activity.mDownloadUrl = url;
                // The file name is the URL's last path segment, leading slash included
                String fileName = activity.mDownloadFileName = url.substring(url.lastIndexOf("/"));
                activity.presenter.downloadApk(activity.mDownloadUrl, fileName);
                // This dialog closes only after the download request is made, which leaves the
                // download dialog showing.
                dismiss();
            }
        }
    }


    /**
     * Declares no methods; it only types the constructor argument, which onViewClicked casts.
     */
    public interface UpdateListener {
    }
}
