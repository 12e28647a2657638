/*
 * A TextView that applies the custom typeface attribute and can hide itself whenever its text is
 * empty. Every constructor passes into init, which sets the typeface and reads the textOrGone
 * attribute. While that flag is set, the overridden setText switches visibility between GONE and
 * VISIBLE on each call.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ru.noties.sunandclouds.R;

public class SNCTextView extends TextView {

    /**
     * When true, each setText call sets visibility from the text; when false, setText leaves
     * visibility alone.
     */
    private boolean mTextOrGone;

    public SNCTextView(Context context) {
        super(context);
        init(context, null);
    }

    public SNCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SNCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet set) {

        TextViewStyle.process(this, context, set);

        TypedArray a = context.obtainStyledAttributes(set, R.styleable.SNCTextView);

        try {

            mTextOrGone = a.getBoolean(R.styleable.SNCTextView_textOrGone, false);

            // The super constructor's setText ran before mTextOrGone was read, so setting the text
            // again applies the text-or-gone rule, hiding the view when it has no text.
            if (mTextOrGone) {
                setText(getText());
            }

        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    /**
     * This does not change visibility right away; only later setText calls use the flag. A view
     * already GONE stays GONE after the flag is turned off.
     */
    public void setTextOrGone(boolean flag) {
        this.mTextOrGone = flag;
    }

    public boolean isTextOrGone() {
        return mTextOrGone;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        if (mTextOrGone) {
            setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
