/*
 * Drawable helpers: one gives drawables origin-based bounds sized to their intrinsic dimensions,
 * the other tints a drawable with a color.
 */
package ru.noties.sunandclouds.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class DrawableUtils {

    private DrawableUtils() {}

    public static void intrinsicBounds(@NonNull Drawable... drawables) {
        for (Drawable d: drawables) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
    }

    public static Drawable setColor(@NonNull Drawable drawable, int color) {
        // mutate() gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource. MULTIPLY scales each pixel channel by the color.
        Drawable d = drawable.mutate();
        d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        return d;
    }
}
