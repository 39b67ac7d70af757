/*
 * Runs the phone-number login screen. initListener builds the agreement text with two clickable
 * links and prefills the stored phone number. It keeps the login button enabled only while the
 * input passes CommonUtils.isMobilePhone. Tapping login checks the agreement box, then the number
 * format, and only then hides the keyboard and starts SendCodeActivity with the number as the
 * "phone" extra. initPresenter creates the LoginPresenter.
 */
package com.dravovo.mine.moudle.login;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravovo.base.mvp.BaseMVPActivity;
import com.dravovo.mine.R;
import com.dravovo.mine.R2;
import com.dravovo.mine.moudle.send.SendCodeActivity;

import app.base.mvp.BaseView;
import prefs.SettingsStore;
import app.utils.AppUtils;
import app.utils.LinkSpan;
import app.utils.SpanHelper;
import app.mine.login.LoginPresenter;
import app.mine.login.PrivacyPolicyClickListener;
import app.mine.login.UserAgreementClickListener;
import app.utils.CommonUtils;

/**
 * 手机号登录
 */
@Route(path = "/mine/LoginActivity")
public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements BaseView {

    @BindView(R2.id.head_view_line)
    public View mBaseLine;
    @BindView(R2.id.login_et)
    public EditText mEtPhone;
    @BindView(R2.id.login_cb_agree)
    public CheckBox cbAgree;
    @BindView(R2.id.login_tv_agree_content)
    public TextView tvAgreeContent;
    @BindView(R2.id.login_btn_login)
    public Button btnLogin;

    public SettingsStore accountStore;
    public static final int DEFAULT_FLAG = 0x0000;

    @Override
    public void handleMessage(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        mBaseLine.setVisibility(View.GONE);

        // SpanHelper.instance is a static created here under a lock on SpanHelper.class only while
        // it is still null, so later calls reuse the first instance and the context it was built
        // with.
        if (SpanHelper.instance == null) {
            synchronized (SpanHelper.class) {
                if (SpanHelper.instance == null) {
                    SpanHelper.instance = new SpanHelper(this);
                }
            }
        }
        SpanHelper spanHelper = SpanHelper.instance;
        String loginAgree = getString(R.string.login_agree);
        SpannableStringBuilder agreeSpan = new SpannableStringBuilder();
        agreeSpan.append(loginAgree);
        // 第一个与最后一个《》链接各占6个字符
        int firstStart = loginAgree.indexOf("\u300a");
        agreeSpan.setSpan(new LinkSpan(spanHelper, UserAgreementClickListener.INSTANCE, R.color.common_3E80DA),
                firstStart, firstStart + 6, 0);
        // lastIndexOf picks the final 《, so with two links the second span goes to the
        // privacy-policy listener.
        int lastStart = loginAgree.lastIndexOf("\u300a");
        agreeSpan.setSpan(new LinkSpan(spanHelper, PrivacyPolicyClickListener.INSTANCE, R.color.common_3E80DA),
                lastStart, lastStart + 6, 0);
        // LinkMovementMethod passes taps on the text to clickable spans in it; without it the
        // links would not react.
        tvAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreeContent.setText(agreeSpan, TextView.BufferType.SPANNABLE);
        // accountStore is read only here, for the prefill.
        accountStore = SettingsStore.getInstance(this);
        String userPhone = accountStore.getUserPhone();

        // Prefills the stored phone and sets the button's enabled state from isMobilePhone straight away,
        // without waiting for an edit.
        if (mEtPhone != null && !TextUtils.isEmpty(userPhone)) {
            mEtPhone.setText(userPhone);
            btnLogin.setEnabled(CommonUtils.isMobilePhone(userPhone));
        }


        // Keeps the button state in step with every later edit; only afterTextChanged does any
        // work.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text disables the button without calling CommonUtils.isMobilePhone.
                if (!TextUtils.isEmpty(editable.toString())) {
                    btnLogin.setEnabled(CommonUtils.isMobilePhone(editable.toString()));
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        });

    }

    @OnClick({R2.id.login_btn_login})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.login_btn_login) {
            // The agreement check comes first, so its tip is shown even when the number also fails
            // CommonUtils.isMobilePhone.
            if (!cbAgree.isChecked()) {
                showMessage(getString(R.string.phone_agree_tip));
            } else {
                // The format is checked again at click time even though the button's enabled state
                // already follows it.
                if (!CommonUtils.isMobilePhone(mEtPhone.getText().toString())) {
                    showMessage(getString(R.string.phone_format_error));
                } else {
                    AppUtils.hideSoftInput(view);
                    Intent intent = new Intent(this, SendCodeActivity.class);
                    // isMobilePhone checked the untrimmed text, but the extra "phone" carries the trimmed
                    // value.
                    intent.putExtra("phone", mEtPhone.getText().toString().trim());
                    startActivity(intent);
                }
            }
        }
    }
}
