/*
 * Stand-in for DToast (com.github.Dovar66:DToast, JitPack), written for this project: only the
 * members the app calls.
 */
package com.dovar.dtoast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Makes toasts whose view is R.layout.dtoast_layout (a TextView with id tv_content_default). A new
 * toast replaces the one on screen, and {@link #cancel()} takes down the one shown last.
 */
public final class DToast {

    /** The toast shown last; null once it is cancelled. */
    private static IToast sCurrent;

    private DToast() {
    }

    public static IToast make(Context context) {
        return new ViewToast(context);
    }

    /** Cancels the toast shown last, if any. */
    public static void cancel() {
        IToast current = sCurrent;
        if (current != null) {
            current.cancel();
        }
    }

    private static final class ViewToast implements IToast {
        private final Toast mToast;
        private final View mView;

        // Toast.setView is deprecated from API 30 but still shows a custom view while the app is
        // in the foreground, which is when the app shows its messages.
        @SuppressWarnings("deprecation")
        ViewToast(Context context) {
            // The application context keeps the toast (held statically while shown) from holding
            // an activity.
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
            mView = LayoutInflater.from(appContext).inflate(R.layout.dtoast_layout, null);
            mToast = new Toast(appContext);
            mToast.setView(mView);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        @Override
        public IToast setText(int viewId, String text) {
            View view = mView.findViewById(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        @Override
        public IToast setGravity(int gravity, int xOffset, int yOffset) {
            mToast.setGravity(gravity, xOffset, yOffset);
            return this;
        }

        @Override
        public void show() {
            IToast previous = sCurrent;
            if (previous != null && previous != this) {
                previous.cancel();
            }
            sCurrent = this;
            mToast.show();
        }

        @Override
        public void cancel() {
            mToast.cancel();
            if (sCurrent == this) {
                sCurrent = null;
            }
        }
    }
}
