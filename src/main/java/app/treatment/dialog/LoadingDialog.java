/*
 * Shows a progress dialog with a custom loading layout sized to its content and an optional
 * message, hidden when the message is null or empty.
 */
package app.treatment.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravovo.base.R;

public class LoadingDialog extends ProgressDialog {

    /**
     * Read only in onCreate, which runs once on first show, so later changes don't reach a dialog
     * already created.
     */
    public String message;

    public LoadingDialog(Context context,int themeResId,String message) {
        super(context,themeResId);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//设置点击外侧是否可以关闭dialog，这里我们设置不点击关闭dialog
        setCancelable(true);
        setCanceledOnTouchOutside(false);
//填充布局
        setContentView(R.layout.view_loading_layout);
//设置Layout填充布局之后获取最外层布局
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window sizes itself to the loading layout.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        TextView messageV = findViewById(R.id.tv_load_dialog);
        if (!TextUtils.isEmpty(message)){
            messageV.setText(message);
            messageV.setVisibility(View.VISIBLE);
        }else{
            messageV.setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
