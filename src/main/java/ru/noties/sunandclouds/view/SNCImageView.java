/*
 * An ImageView that tints its image with a color filter, taken from the optional imageColor
 * attribute or set later through setImageColor.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.noties.sunandclouds.R;

public class SNCImageView extends ImageView {

    /**
     * Sentinel for no tint. As an ARGB int, -1 is 0xFFFFFFFF, opaque white, so passing white also
     * removes the filter.
     */
    public static final int NO_COLOR = -1;

    public SNCImageView(Context context) {
        super(context);
        init(context, null);
    }

    public SNCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SNCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // The TypedArray is recycled in finally, so it is released even if reading the color
        // throws.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SNCImageView);
        try {

            final int color = ta.getColor(R.styleable.SNCImageView_imageColor, NO_COLOR);

            setImageColor(color);

        } finally {
            ta.recycle();
        }
    }

    public void setImageColor(int color) {
        if (color == NO_COLOR) {
            // remove all filter whatsoever
            setColorFilter(null);
        } else {
            setColorFilter(getCustomColorFilter(color));
        }
    }

    // subclasses can override and return a custom color filter
    protected ColorFilter getCustomColorFilter(int color) {
        // MULTIPLY multiplies each pixel's channels by the color's, so white areas take on the
        // color and black stays black.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
