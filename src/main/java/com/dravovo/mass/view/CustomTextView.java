/*
 * A TextView for device names in the device list: setMText only forwards to setText, and the two
 * constructors cover creation in code and inflation from XML.
 */
package com.dravovo.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 设备列表中的设备名称
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        setText(text);
    }
}
