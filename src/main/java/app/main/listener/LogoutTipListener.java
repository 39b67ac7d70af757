/*
 * Button handler for the logout tip dialog. Confirming closes the activity's end drawer and starts
 * MainActivity.logout, whose answer LogoutCallback handles. Cancelling does nothing.
 */
package app.main.listener;

import androidx.core.view.GravityCompat;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.painreliever.module.main.MainActivity;

public class LogoutTipListener implements TipOnlyDialog.ButtonListener {
    public final MainActivity activity;

    public LogoutTipListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The end drawer closes before the logout is sent.
        this.activity.mDrawerLayout.closeDrawer(GravityCompat.END);
        MainActivity.logout(this.activity);
    }

    @Override
    public void onCancel() {
    }
}
