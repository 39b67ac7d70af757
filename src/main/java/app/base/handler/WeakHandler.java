/*
 * Handler that passes messages to a callback only while a weakly held target is still reachable.
 * The target is never given to the callback.
 */
package app.base.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<WeakTarget> extends Handler {

    public final WeakReference<WeakTarget> targetRef;
    public final MessageCallback callback;

    public WeakHandler(WeakTarget target, MessageCallback callback) {
        super();
        this.targetRef = new WeakReference<>(target);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the target is collected, or if there is no callback, messages are silently dropped.
        if (targetRef.get() != null && callback != null) {
            callback.onMessage(msg);
        }
    }

    public interface MessageCallback {

        void onMessage(Message msg);
    }
}
