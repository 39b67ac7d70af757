/*
 * Click listener that routes through ARouter to /mine/HtmlActivity, the same target as the privacy
 * policy link, but with loadChannel set to userAgreement; it keeps no state.
 */
package app.mine.login;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class UserAgreementClickListener implements View.OnClickListener {
    public static final UserAgreementClickListener INSTANCE = new UserAgreementClickListener();

    @Override
    public final void onClick(View view) {
        ARouter.getInstance().build("/mine/HtmlActivity").withString("loadChannel", "userAgreement").navigation();
    }
}
