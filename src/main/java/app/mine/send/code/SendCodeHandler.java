/*
 * Message callback for the SMS-code activity that reacts only to what code 1: if toastView is set,
 * the toast is dismissed, the app routes to /app/MainActivity, the keyboard is hidden and the
 * activity finishes.
 */
package app.mine.send.code;

import android.os.Message;

import app.base.handler.WeakHandler;
import app.utils.AppUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.view.ToastView;
import com.dravovo.mine.moudle.send.SendCodeActivity;

import java.util.Objects;

public final class SendCodeHandler implements WeakHandler.MessageCallback {
    public final SendCodeActivity activity;

    public SendCodeHandler(SendCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        Objects.requireNonNull(activity);
        if (message.what != 1) {
            return;
        }
        ToastView toastView = activity.toastView;
        // With no toastView the message changes nothing, so navigation depends on the toast having
        // been created.
        if (toastView != null) {
            toastView.dismiss();
            ARouter.getInstance().build("/app/MainActivity").navigation();
            AppUtils.hideSoftInput(activity.etVerify);
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.finish();
        }
    }
}
