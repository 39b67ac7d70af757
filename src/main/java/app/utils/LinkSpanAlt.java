package app.utils;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.RequiresApi;

public class LinkSpanAlt extends ClickableSpan {
    public final SpanHelper.SpanClickListener listener;
    public final int color;

    public LinkSpanAlt(SpanHelper helper, SpanHelper.SpanClickListener listener, int color){
        this.listener=listener;
        this.color=color;
    }

    @Override
    public void onClick(View widget) {
        if(listener!=null){
            listener.onClick(widget);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // color is a resource id resolved through SpanHelper.appContext, so a SpanHelper must be
        // constructed first or this throws.
        ds.setColor(SpanHelper.appContext.getColor(color));
        // Clears the underline that the ClickableSpan default draw state turns on.
        ds.setUnderlineText(false);

    }
}
