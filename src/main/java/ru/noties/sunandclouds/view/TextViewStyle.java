/*
 * Reads the textTypeface XML attribute, loads the matching font through the Typefaces cache and
 * sets it on the view, keeping the view's current style flags.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.noties.sunandclouds.R;

public class TextViewStyle {

    private TextViewStyle() {}

    // applies the typeface from the TextTypeface attribute, keeping the current style
    static void process(final TextView textView, final Context context, final AttributeSet set) {

        final TypedArray a = context.obtainStyledAttributes(set, R.styleable.TextTypeface);

        try {

            // A missing attribute defaults to REGULAR's ordinal, so no attribute gives 0 and
            // RobotoCondensed-Regular.
            final int textStyle = a.getInteger(R.styleable.TextTypeface_textTypeface, TextStyle.REGULAR.ordinal());

            // The integer is used directly as an index, so any value outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            final TextStyle style = TextStyle.values()[textStyle];

            final Typeface newTypeface = Typefaces.get(context, style);
            final Typeface currentTypeface = textView.getTypeface();

            // With no typeface set yet, style 0 (Typeface.NORMAL) is passed on.
            final int curStyle = currentTypeface != null? currentTypeface.getStyle() : 0;
            textView.setTypeface(newTypeface, curStyle);

        } finally {
            a.recycle();
        }

    }
}
