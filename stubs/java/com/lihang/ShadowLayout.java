/*
 * Stand-in for ShadowLayout (com.github.lihangleo2:ShadowLayout, JitPack), written for this
 * project: only the members the app calls.
 */
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout container. The app only declares it in layouts and shows or hides it; no
 * shadow is drawn and no custom attributes are read.
 */
public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
