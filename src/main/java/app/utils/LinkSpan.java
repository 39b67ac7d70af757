package app.utils;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.RequiresApi;

public class LinkSpan extends ClickableSpan {
    public final View.OnClickListener listener;
    public final int color;

    public LinkSpan(SpanHelper helper,View.OnClickListener listener,int color){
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
        // color is a resource id resolved through SpanHelper.context, so a SpanHelper must be
        // constructed first or this throws.
        ds.setColor(SpanHelper.context.getColor(color));
        // Clears the underline that the ClickableSpan default draw state turns on.
        ds.setUnderlineText(false);

    }
}
