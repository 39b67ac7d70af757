/*
 * Drives the web page screen from two entry points: the link spans in the login screen's agreement
 * text, and a router call carrying a load channel. The first test checks the title and URL of the
 * first link's page. It then cuts the network, opens the second link, and restores the network
 * before tapping refresh. The second test fills the web view's history so the header back button
 * has a page to step back to before it closes the screen.
 */
package com.dravovo.mine.moudle.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravovo.mine.MineTest;
import com.dravovo.mine.R;
import com.dravovo.mine.moudle.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.utils.LinkSpan;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest extends MineTest {

    @Test
    public void loginLinksOpenTheirPagesAndRefreshReloadsWhenTheNetworkIsBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spanned agree = (Spanned) login.tvAgreeContent.getText();
        agree.getSpans(0, agree.length(), LinkSpan.class)[0].onClick(login.tvAgreeContent);
        HtmlActivity page = open(HtmlActivity.class, started());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        assertEquals("https://articles.example/zty/article/app/type/05", shadowOf(page.mineWebView).getLastLoadedUrl());

        // The active network is kept before it is cleared, so the same object can be put back
        // before the refresh.
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        agree.getSpans(0, agree.length(), LinkSpan.class)[1].onClick(login.tvAgreeContent);
        HtmlActivity policy = open(HtmlActivity.class, started());
        // With no active network the page opens in its offline state, where the no-network layout
        // replaces the web view.
        assertEquals(View.VISIBLE, policy.mineNoNetworkLayout.getVisibility());
        assertEquals(View.GONE, policy.mineWebView.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap(policy.findViewById(R.id.mine_no_network_refresh));
        assertEquals(View.VISIBLE, policy.mineWebView.getVisibility());
        // Refresh loads the second link's address, which differs from the first link's by its last
        // path part.
        assertEquals("https://articles.example/zty/article/app/type/04", shadowOf(policy.mineWebView).getLastLoadedUrl());
    }

    @Test
    public void headerBackGoesBackAPageBeforeClosing() {
        ARouter.getInstance().build("/mine/HtmlActivity").withString("loadChannel", "guide").navigation();
        HtmlActivity page = open(HtmlActivity.class, started());
        // Pushing the loaded page and one more leaves one step to go back. The first tap spends it
        // on goBack; the second, with none left, closes the screen.
        shadowOf(page.mineWebView).pushEntryToHistory(shadowOf(page.mineWebView).getLastLoadedUrl());
        shadowOf(page.mineWebView).pushEntryToHistory("https://articles.example/zty/article/app/type/01");
        tap(page.findViewById(com.dravovo.base.R.id.ll_back));
        assertEquals(1, shadowOf(page.mineWebView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        tap(page.findViewById(com.dravovo.base.R.id.ll_back));
        assertTrue(page.isFinishing());
    }
}
