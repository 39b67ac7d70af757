package app.utils;

import android.content.Context;
import android.view.View;

public class SpanHelper {

    public static SpanHelper instance;
    public static Context appContext;

    /**
     * Each construction overwrites the shared appContext used by both link spans.
     */
    public SpanHelper(Context c){
        appContext=c;
    }

    public interface SpanClickListener{
        void onClick(View widget);
    }
}
