package app.mine.html;

import android.view.View;

import com.dravovo.mine.moudle.h5.HtmlActivity;

public final class HtmlBackClickListener implements View.OnClickListener {
    public final HtmlActivity activity;

    public HtmlBackClickListener(HtmlActivity htmlActivity) {
        this.activity = htmlActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Goes back a page while the web view has history, else closes the screen, as the
        // hardware back key does.
        if (activity.mineWebView.canGoBack()) {
            activity.mineWebView.goBack();
        } else {
            activity.finish();
        }

    }
}
