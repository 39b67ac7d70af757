package com.dravovo.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A button whose tap goes to its click listener, and which, once held, runs repeatListener every
 * repeatInterval ms until it is released.
 */
public class LongClickButton extends Button {
    public Runnable repeatListener;
    public long repeatInterval;

    public final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            if (repeatListener != null) {
                repeatListener.run();
            }
            postDelayed(this, repeatInterval);
        }
    };

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A consumed long click keeps the release from also counting as a tap.
        setOnLongClickListener(v -> {
            post(repeater);
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeater);
        }
        return super.onTouchEvent(event);
    }
}
