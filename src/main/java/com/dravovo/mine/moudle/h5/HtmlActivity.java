/*
 * Shows one article page in a WebView, chosen by the loadChannel value, with a no-network panel in
 * its place when connectivity is missing. initData registers a connectivity broadcast receiver,
 * configures the WebView and maps loadChannel to a title and URL. It then calls refreshContent,
 * which either loads currentUrl or shows the panel. The back key steps back through WebView
 * history before leaving the screen, and onDestroy tears down the WebView and unregisters the
 * receiver.
 */
package com.dravovo.mine.moudle.h5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravovo.base.BaseActivity;
import com.dravovo.mine.R;
import com.dravovo.mine.R2;

import prefs.SettingsStore;
import app.mine.html.HtmlBackClickListener;
import app.utils.CommonUtils;

@Route(path = "/mine/HtmlActivity")
public class HtmlActivity extends BaseActivity {
    @Autowired
    public String loadChannel;
    /**
     * Set only by the loadChannel switch; a channel that matches no case leaves it empty and the
     * title blank.
     */
    public String currentUrl = "";
    @BindView(R2.id.mine_webView)
    public WebView mineWebView;
    @BindView(R2.id.mine_no_network_layout)
    public LinearLayout mineNoNetworkLayout;

    public NetworkReceiver networkReceiver;

    /**
     * An inner, non-static class, so it can reach the bound views. It acts only on loss of
     * connectivity; when the network returns, the panel stays until refreshContent runs again.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!CommonUtils.isNetworkAvailable(context)) {
                mineNoNetworkLayout.setVisibility(View.VISIBLE);
                mineWebView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void handleMessage(String message) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    public void initData() {
        SettingsStore.getInstance(this);

        // 注册网络监控广播
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // onDestroy unregisters this receiver only when networkReceiver is non-null, which holds
        // once this line has run.
        registerReceiver(networkReceiver, intentFilter);

        mineWebView.setVerticalScrollBarEnabled(false);
        mineWebView.getSettings().setJavaScriptEnabled(true); // 启用javascript
        mineWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mineWebView.requestFocus();
        mineWebView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置编码格式
        // Loading the URL here and returning true keeps link navigation inside this WebView
        // instead of handing it off.
        mineWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                return true;// 返回true.
            }
        });
        String title = "";
        // Example: loadChannel "privacyPolicy" gives the privacy-policy title string and the
        // type/04 URL.
        switch (loadChannel) {
            case "guide":
                title = getResources().getString(R.string.mine_load_guide);
                currentUrl = "https://articles.example/zty/article/app/type/02";
                break;
            case "privacyPolicy":
                title = getResources().getString(R.string.mine_load_privacyPolicy);
                currentUrl = "https://articles.example/zty/article/app/type/04";
                break;
            case "userAgreement":
                title = getResources().getString(R.string.mine_load_userAgreement);
                currentUrl = "https://articles.example/zty/article/app/type/05";
                break;
            case "principle":
                title = getResources().getString(R.string.mine_load_principle);
                currentUrl = "https://articles.example/zty/article/app/type/01";
                break;
            case "effect":
                title = getResources().getString(R.string.mine_load_effect);
                currentUrl = "https://articles.example/zty/article/app/type/03";
                break;
            default:
                break;
        }
        setHeadTitle(title);
        refreshContent();
        // The view comes from the base module's header; the null check lets a layout without that
        // header skip the custom back handler.
        LinearLayout llBack = findViewById(com.dravovo.base.R.id.ll_back);
        if (llBack != null) {
            llBack.setOnClickListener(new HtmlBackClickListener(this));
        }
    }

    /**
     * Also called from the no-network refresh button. It shows exactly one of the two views and
     * loads only when CommonUtils.isNetworkAvailable passes.
     */
    public final void refreshContent() {
        if (CommonUtils.isNetworkAvailable(this)) {
            mineNoNetworkLayout.setVisibility(View.GONE);
            mineWebView.setVisibility(View.VISIBLE);
            mineWebView.loadUrl(currentUrl);
        } else {
            mineNoNetworkLayout.setVisibility(View.VISIBLE);
            mineWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Before super.onDestroy(), whose unbind() nulls mineWebView.
        if (mineWebView != null) {
            ((LinearLayout) mineWebView.getParent()).removeView(mineWebView);
            // The WebView is detached from its parent before destroy(), so the view tree no longer
            // holds the destroyed WebView.
            mineWebView.removeAllViews();
            mineWebView.destroy();
        }
        // 取消网络监控广播注册
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    /**
     * 按键监听 返回键：返回上一网页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮的时候判断有没有上一页
        if (keyCode == KeyEvent.KEYCODE_BACK && mineWebView.canGoBack()) {
            mineWebView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        // With no earlier page in history, the key falls through to the default back handling.
        return super.onKeyDown(keyCode, event);
    }
}
