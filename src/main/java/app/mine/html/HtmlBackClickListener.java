package app.mine.html;

import android.view.View;
import android.widget.LinearLayout;

import app.base.ActivityFinishListener;

import com.dravovo.base.R;
import com.dravovo.mine.moudle.h5.HtmlActivity;

public final class HtmlBackClickListener implements View.OnClickListener {
    public final HtmlActivity activity;

    public HtmlBackClickListener(HtmlActivity htmlActivity) {
        this.activity = htmlActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HtmlActivity htmlActivity = this.activity;
        htmlActivity.mineWebView.getUrl();

        // Each click binds ll_back again so it finishes the activity. The null check covers
        // layouts that lack that view.
        LinearLayout ll_back = (LinearLayout) htmlActivity.findViewById(R.id.ll_back);
        if (ll_back != null) {
            ll_back.setOnClickListener(new ActivityFinishListener(htmlActivity));
        }

    }
}
