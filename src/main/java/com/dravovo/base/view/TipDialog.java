/*
 * Full-width dialog that shows one message. The text is kept from the constructor and written into
 * the bound TextView in onCreate. BaseDialog receives a normal and a larger layout through
 * getLayoutId and getAltLayoutId.
 */
package com.dravovo.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.dravovo.base.R;
import com.dravovo.base.R2;

import app.base.BaseDialog;

/**
 * One-message tip; tv_dialog_tip_know dismisses it.
 */
public class TipDialog extends BaseDialog {
    @BindView(R2.id.tv_dialog_tip_content)
    public TextView mTvTipContent;

    public String content;

    public TipDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public int getAltLayoutId() {
        return R.layout.dialog_tip_larger;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            View dv = window.getDecorView();
            // With the decor padding removed and the width set to MATCH_PARENT, the dialog spans
            // the screen. The transparent background then leaves only the layout's own drawing
            // visible.
            dv.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        mTvTipContent.setText(content);
    }
}
