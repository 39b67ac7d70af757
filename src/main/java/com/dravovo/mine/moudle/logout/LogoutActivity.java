/*
 * Shows the first screen of account cancellation. initData sets the header title, hides the header
 * divider and, when a phone number is stored, fills the tip text with that number masked. Tapping
 * the next button routes to /mine/LogoutCodeActivity.
 */
package com.dravovo.mine.moudle.logout;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.base.BaseActivity;
import com.dravovo.mine.R;
import com.dravovo.mine.R2;

import prefs.SettingsStore;

@Route(path = "/mine/LogoutActivity")
public class LogoutActivity extends BaseActivity {

    @BindView(R2.id.head_view_line)
    public View mBaseLine;
    @BindView(R2.id.logout_phone)
    public TextView tvPhoneTip;

    public SettingsStore userManager;

    @Override public int getLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    public void handleMessage( String msg ) {

    }

    @Override public void initView() {

    }

    @Override public void initData() {
        setHeadTitle(getString(R.string.account_cancel));
        mBaseLine.setVisibility(View.GONE);
        userManager = SettingsStore.getInstance(this);
        String phone = userManager.getUserPhone();
        // Only a non-empty stored number is shown, and it must be at least seven characters long
        // or substring(7) throws. For example, 12345678901 keeps its first three and last four
        // digits and becomes 123****8901.
        if (!TextUtils.isEmpty(phone)) {
            // show the phone number with its middle digits masked
            String maskedPhone = phone.substring(0,3) + "****" + phone.substring(7);
            tvPhoneTip.setText(String.format(getString(R.string.account_phone_tip), maskedPhone));
        }
    }

    @OnClick(R2.id.logout_next) public void onViewClicked( View view ) {
        if (view.getId() == R.id.logout_next) {
            ARouter.getInstance().build("/mine/LogoutCodeActivity").navigation();
        }
    }
}
