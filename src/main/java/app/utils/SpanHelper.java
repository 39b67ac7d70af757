package app.utils;

import android.content.Context;

public class SpanHelper {

    public static SpanHelper instance;
    public static Context context;

    /**
     * Each construction overwrites the shared context used by both link spans.
     */
    public SpanHelper(Context context){
        SpanHelper.context=context;
    }
}
