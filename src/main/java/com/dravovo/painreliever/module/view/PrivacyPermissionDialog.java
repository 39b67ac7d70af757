package com.dravovo.painreliever.module.view;

import android.app.Activity;
import android.content.Context;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.painreliever.R;

import prefs.SettingsStore;

/**
 * The privacy consent shown on first launch. Agreeing stores it for policy version 2 (what
 * MainActivity checks with isShowPpDialog(2)), so it shows once; refusing leaves the app.
 */
public class PrivacyPermissionDialog extends TipOnlyDialog implements TipOnlyDialog.ButtonListener {

    public PrivacyPermissionDialog(Context context, Callback callback) {
        super(context, context.getString(R.string.privacy_dialog_content), context.getString(R.string.privacy_agree),
                context.getString(R.string.privacy_disagree));
        listener = this;
        setCancelable(false);
    }

    @Override
    public void onConfirm() {
        SettingsStore store = SettingsStore.getInstance(context);
        // VERSION_CODE is what resetSettings keeps the consent under.
        store.setInt("VERSION_CODE", 2);
        store.setBoolean("SHOW_PP_DIALOG2", false);
    }

    @Override
    public void onCancel() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public interface Callback {
    }
}
