/*
 * Shows a full-width dialog with a message and cancel and confirm buttons whose texts come from
 * the constructor. Cancel only dismisses. Confirm, when a listener is present, posts an
 * InterruptTreatEvent on the default EventBus, then logs out through MainActivity using the
 * listener's activity, then dismisses.
 */
package app.treatment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.main.listener.MainActivityListener;
import app.core.common.event.InterruptTreatEvent;
import app.base.BaseDialog;

import com.dravovo.base.R;
import com.dravovo.painreliever.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

public class InterruptTreatDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May be null, in which case both buttons only dismiss.
     */
    public final InterruptListener listener;
    public final String content;
    public final String cancelText;
    public final String confirmText;

    public InterruptTreatDialog(Context context, String content, String confirmText, String cancelText, InterruptListener listener) {
        super(context);
        this.listener = listener;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_interrupt_treat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams lp = window.getAttributes();
            // With the decor padding cleared the dialog spans the
            // screen width.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            // 设置背景透明
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        // These ids must be in the content view set up before this point, or the calls below throw
        // NullPointerException.
        TextView contentV = findViewById(R.id.it_tv_content);
        Button cancel = findViewById(R.id.it_btn_cancel);
        Button confirm = findViewById(R.id.it_btn_confirm);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // A null content or button text leaves that view blank rather than failing.
        contentV.setText(content);

        cancel.setText(cancelText);

        confirm.setText(confirmText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.it_btn_cancel) {
            if (listener!=null) {
                // The cast throws ClassCastException for a listener that isn't a
                // MainActivityListener, even on cancel.
                Objects.requireNonNull((MainActivityListener) listener);
            }
            dismiss();
        } else if (v.getId() == R.id.it_btn_confirm){
            if (listener!=null) {
                Objects.requireNonNull((MainActivityListener) listener);
                // The interrupt event stops the running treatment before the logout, which uses
                // the listener's activity. With a null listener, confirm only dismisses.
                EventBus.getDefault().post(new InterruptTreatEvent());
                MainActivity.logout(((MainActivityListener)listener).activity);
            }
            dismiss();
        }

    }

    /**
     * Marker type with no methods; the dialog uses the listener only through the
     * MainActivityListener cast.
     */
    public interface InterruptListener {
    }

}
