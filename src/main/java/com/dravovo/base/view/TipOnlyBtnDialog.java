/*
 * Shows a one-button tip dialog with an optional title, message, button label and close icon,
 * stretched to the full screen width. The constructors store the texts, and onCreate copies them
 * into the views bound from the layout. onViewClicked handles both the button and the close icon.
 * Only the button notifies the ConfirmListener, which callers assign through the public listener
 * field.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovo.base.R;
import com.dravovo.base.R2;

import app.base.BaseDialog;

public class TipOnlyBtnDialog extends BaseDialog {
    @BindView(R2.id.tv_dialog_tip_only_btn_content)
    public TextView mTvTipContent;
    @BindView(R2.id.tv_dialog_tip_only_btn_title)
    public TextView mTvTipTitle;
    @BindView(R2.id.btn_dialog_tip_only_btn_confirm)
    public Button mBtn;
    @BindView(R2.id.iv_dialog_close)
    public ImageView mIvClose;


    @BindView(R2.id.iv_dialog_tip_only)
    public ImageView mIvLogo;

    /**
     * These texts are read only in onCreate, so changing them after the dialog is created does not
     * update the views.
     */
    public String title;
    public String content;
    public String buttonText;
    public ConfirmListener listener;
    /**
     * Stays false with the three-argument constructor, so that constructor hides the close icon.
     */
    public boolean showClose;

    public TipOnlyBtnDialog(Context context, String title, String content) {
        super(context);
        this.content = content;
        this.title = title;
    }

    public TipOnlyBtnDialog(Context context, String title,String message, String buttonText,boolean showClose) {
        super(context);
        this.content = message;
        this.title = title;
        this.buttonText = buttonText;
        this.showClose = showClose;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip_only_btn;
    }

    /**
     * Both layouts must contain every id the binding looks up, because each of those lookups is
     * required.
     */
    @Override
    public int getAltLayoutId() {
        return R.layout.dialog_tip_only_btn_larger;
    }

    /**
     * Does nothing while mIvLogo is still unbound (null), and the call is not remembered for when
     * binding happens later.
     */
    public void hideLogo(){
        if(mIvLogo != null)
            mIvLogo.setVisibility(View.GONE);
    }

    public void setLogoResource(int resId){
        if(mIvLogo != null)
            mIvLogo.setImageResource(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the decor view's padding and background and using a MATCH_PARENT width lets the
        // layout's own background fill the whole width.
        Window window = getWindow();
        if (window != null) {
            View dv = window.getDecorView();
            dv.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }

        // Title and content are made visible only when they are non-empty; otherwise they keep the
        // visibility the layout gives them.
        if (!TextUtils.isEmpty(title)) {
            mTvTipTitle.setVisibility(View.VISIBLE);
            mTvTipTitle.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            mTvTipContent.setVisibility(View.VISIBLE);
            mTvTipContent.setText(content);
        }
        // A null or empty buttonText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(buttonText)){
            mBtn.setText(buttonText);
        }
        if(mIvClose != null){
            mIvClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R2.id.btn_dialog_tip_only_btn_confirm,R2.id.iv_dialog_close})
    public void onViewClicked(View view) {
        // The dialog is dismissed before onConfirm runs. The close icon dismisses it without
        // notifying anyone.
        if (view.getId() == R.id.btn_dialog_tip_only_btn_confirm) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }else if(view.getId() == R.id.iv_dialog_close){
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
