/*
 * Stand-in for VerifyEditText (cirno-poi VerifyEditText, JitPack), written for this project: only
 * the members the app calls.
 */
package com.github.cirno_poi.verifyedittextlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit EditTexts, as many as the inputCount attribute says (4 when not set). A digit
 * moves the focus to the next box, delete in an empty box goes back and clears the box before it,
 * and once every box holds a digit the listener gets the joined digits.
 */
public class VerifyEditText extends LinearLayout {

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText et, String content);
    }

    private static final int DEFAULT_INPUT_COUNT = 4;

    private EditText[] mBoxes;
    private inputCompleteListener mListener;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int count = DEFAULT_INPUT_COUNT;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerifyEditText, defStyleAttr, 0);
            count = a.getInt(R.styleable.VerifyEditText_inputCount, DEFAULT_INPUT_COUNT);
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addBoxes(context, Math.max(1, count));
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        mListener = listener;
    }

    private void addBoxes(Context context, int count) {
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mBoxes = new EditText[count];
        for (int i = 0; i < count; i++) {
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new DigitsFilter(), new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.addTextChangedListener(new BoxWatcher(i));
            box.setOnKeyListener(new BoxKeyListener(i));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            mBoxes[i] = box;
        }
    }

    /** Calls the listener when every box holds its digit. */
    private void checkComplete() {
        StringBuilder content = new StringBuilder();
        for (EditText box : mBoxes) {
            if (box.length() == 0) {
                return;
            }
            content.append(box.getText());
        }
        if (mListener != null) {
            mListener.inputComplete(this, content.toString());
        }
    }

    /** Keeps only the digits of what is typed or set. */
    private static final class DigitsFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            StringBuilder digits = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                }
            }
            // null keeps the source as it is.
            return digits.length() == end - start ? null : digits;
        }
    }

    private final class BoxWatcher implements TextWatcher {
        private final int mIndex;

        BoxWatcher(int index) {
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                return;
            }
            if (mIndex + 1 < mBoxes.length) {
                mBoxes[mIndex + 1].requestFocus();
            }
            checkComplete();
        }
    }

    private final class BoxKeyListener implements View.OnKeyListener {
        private final int mIndex;

        BoxKeyListener(int index) {
            mIndex = index;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN
                    || mBoxes[mIndex].length() > 0 || mIndex == 0) {
                return false;
            }
            EditText previous = mBoxes[mIndex - 1];
            previous.setText("");
            previous.requestFocus();
            return true;
        }
    }
}
