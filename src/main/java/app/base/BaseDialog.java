/*
 * Abstract AlertDialog base that chooses its layout from a stored size setting, then binds
 * ButterKnife views and turns off cancelling on an outside touch. Subclasses supply the layout
 * ids.
 */
package app.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import prefs.SettingsStore;

public abstract class BaseDialog extends AlertDialog {

    public Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public abstract int getLayoutId();

    /**
     * By default this returns the normal layout, so both branches in onCreate show the same view.
     */
    public int getAltLayoutId() {
        return getLayoutId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsStore storage = SettingsStore.getInstance(context);
        // The alternate layout is used only when the larger-size setting is on and the id is
        // non-zero.
        if (storage.isLargerSize() && getAltLayoutId() != 0) {
            setContentView(getAltLayoutId());
        } else {
            setContentView(getLayoutId());
        }
        // Binding must follow setContentView, because the views do not exist before it.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }
}
