package app.main.listener;

import com.dravovo.base.view.TipOnlyDialog;
import com.dravovo.painreliever.module.main.MainActivity;

public class DrawerTipListener implements TipOnlyDialog.ButtonListener {
    public final MainActivity activity;

    public DrawerTipListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 8388613 is Gravity.END. The end drawer closes before the logout is sent.
        this.activity.mDrawerLayout.closeDrawer(8388613);
        MainActivity.logout(this.activity);
    }

    @Override
    public void onCancel() {
    }
}
