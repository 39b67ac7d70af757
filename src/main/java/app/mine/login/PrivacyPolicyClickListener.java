/*
 * Click listener that routes through ARouter to the path /mine/HtmlActivity with the extra
 * loadChannel set to privacyPolicy; it keeps no state, so one instance is shared.
 */
package app.mine.login;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public static final PrivacyPolicyClickListener INSTANCE = new PrivacyPolicyClickListener();

    @Override
    public final void onClick(View view) {
        ARouter.getInstance().build("/mine/HtmlActivity").withString("loadChannel", "privacyPolicy").navigation();
    }
}
