/*
 * Shows a centered, full-width dialog listing permission explanations in a vertical RecyclerView,
 * with one confirm button. Back and outside touches can't close it, so confirm is the only way
 * out: it runs the callback, then dismisses.
 */
package app.treatment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovo.base.R;
import com.dravovo.base.bean.PermissionInstructions;
import com.dravovo.base.view.PermissionTipsAdapter;

import java.util.List;

public class PermissionTipsDialog extends AlertDialog implements View.OnClickListener {

    public interface PermissionCallback{
        void onConfirm();
    }

    public final PermissionCallback callback;
    /**
     * Kept for the layout manager and adapter built in onCreate.
     */
    public final Context context;
    /**
     * Must be non-null; an empty list leaves the RecyclerView without an adapter or layout
     * manager, so no rows appear.
     */
    public final List<PermissionInstructions> permissions;

    public PermissionTipsDialog(Context context,@NonNull List<PermissionInstructions> permissions, PermissionCallback callback) {
        super(context);
        this.context = context;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate so the custom layout replaces the AlertDialog's default
        // content.
        setContentView(R.layout.dialog_permission_tips);

        final Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Width fills the screen and height wraps the content, and with the decor padding
            // cleared and a transparent background only the layout itself is drawn.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            // 设置背景透明
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }

        //设置点击外侧是否可以关闭dialog，这里我们设置不点击关闭dialog
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        View confirm = findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(this);

        if (permissions.size() > 0){
            RecyclerView permissionRv = findViewById(R.id.rv_permission);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);
            permissionRv.setLayoutManager(manager);

            PermissionTipsAdapter adapter = new PermissionTipsAdapter(context, R.layout.item_permission_instructions, permissions);
            permissionRv.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm){
            // callback must be non-null, and it runs while the dialog is still showing, before
            // dismiss.
            callback.onConfirm();
            dismiss();
        }
    }
}
