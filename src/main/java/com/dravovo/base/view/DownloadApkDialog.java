/*
 * Full-width progress dialog for an APK download, with a progress bar, percentage text and size
 * text bound by ButterKnife. Both layout ids return dialog_download, so the larger-size setting
 * shows the same layout. formatSize turns a byte count into a megabyte or kilobyte string.
 */
package com.dravovo.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovo.base.R;

import app.base.BaseDialog;

import java.math.BigDecimal;

public class DownloadApkDialog extends BaseDialog {
    @BindView(3355)
    public ProgressBar mProgressBar;
    @BindView(3450)
    public TextView mTvPercentage;
    @BindView(3451)
    public TextView mTvSize;

    public DownloadApkDialog(Context context) {
        super(context);
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_download;
    }

    @Override
    public int getAltLayoutId() {
        return R.layout.dialog_download;
    }

    public static String formatSize(long size) {
        BigDecimal sizeBytes = new BigDecimal(size);
        // The MB unit is used only when the value, rounded up to two decimals, exceeds 1. 1572864
        // bytes gives 1.5MB. Exactly 1048576 bytes gives 1.00, which is not above 1, so it prints
        // 1024.0KB. 500 bytes gives 0.49KB, and 0 gives 0.0KB.
        float sizeMB = sizeBytes.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).floatValue();
        if (sizeMB > 1) {
            return sizeMB + "MB";
        } else {
            float sizeKB = sizeBytes.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
            return sizeKB + "KB";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 解决无法充满全屏
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Zero padding, MATCH_PARENT width and a transparent decor background stretch the
            // dialog across the screen.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
