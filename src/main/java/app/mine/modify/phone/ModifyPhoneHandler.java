/*
 * Implements WeakHandler's message callback for the phone-change activity: each message first
 * requires the held activity reference to be non-null, then is switched on its what code.
 */
package app.mine.modify.phone;

import android.os.Message;

import app.base.handler.WeakHandler;

import com.dravovo.mine.moudle.modify.ModifyPhoneActivity;

import java.util.Objects;

public final class ModifyPhoneHandler implements WeakHandler.MessageCallback {
    public final ModifyPhoneActivity activity;

    public ModifyPhoneHandler(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        Objects.requireNonNull(this.activity);
        switch (message.what) {
            default:
                break;
        }
    }
}
