/*
 * Draws a status drawable and a degree drawable stacked at the same spot, each centred in this
 * drawable's bounds. The intrinsic size is the larger of the two in each dimension. onBoundsChange
 * works out a per-child translation from the child's own bounds, and draw applies it around each
 * child. newDefault loads both from resources and gives them intrinsic bounds first, which the
 * centring relies on.
 */
package ru.noties.sunandclouds.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;

import ru.noties.sunandclouds.util.DrawableUtils;

public class DegreeStatusDrawable extends Drawable {

    private static class DrawableHolder {

        /**
         * Translation {x, y} for the child, or null when no offset is needed.
         */
        float[] xy = null;

        final Drawable drawable;

        DrawableHolder(@NonNull Drawable drawable) {
            this.drawable = drawable;
        }
    }

    public static DegreeStatusDrawable newDefault(Resources res, @DrawableRes int statusId, @DrawableRes int degreeId) {

        final Drawable first = ResourcesCompat.getDrawable(res, statusId, null);
        final Drawable second = ResourcesCompat.getDrawable(res, degreeId, null);

        // The children need real bounds here, because center() measures them and each child draws
        // within its own bounds.
        DrawableUtils.intrinsicBounds(first, second);

        return new DegreeStatusDrawable(
                first
                , second
        );
    }

    private final DrawableHolder mFirst;
    private final DrawableHolder mSecond;

    public DegreeStatusDrawable(Drawable first, Drawable second) {
        mFirst = new DrawableHolder(first);
        mSecond = new DrawableHolder(second);
    }

    @Override
    public int getIntrinsicWidth() {
        // For a 40x20 status drawable and a 24x24 degree drawable, the size is 40x24.
        return Math.max(mFirst.drawable.getIntrinsicWidth(), mSecond.drawable.getIntrinsicWidth());
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.max(mFirst.drawable.getIntrinsicHeight(), mSecond.drawable.getIntrinsicHeight());
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        center(bounds, mFirst);
        center(bounds, mSecond);
    }

    private void center(Rect bounds, DrawableHolder drawableHolder) {

        final int w = bounds.width();
        final int h = bounds.height();

        final Rect r = drawableHolder.drawable.getBounds();

        // Centres when the bounds are larger in either dimension. For example, bounds 100x60 and a
        // 40x20 child give an offset of (30, 20); 100x60 and a 40x60 child give (30, 0).
        if (w > r.width()
                || h > r.height()) {

            // A child larger in one direction but smaller in the other still gets an offset,
            // negative on its larger side. For example, bounds 100x60 and a 120x20 child give
            // (-10, 20).
            final float x = ((float) w - r.width()) / 2F;
            final float y = ((float) h - r.height()) / 2F;
            drawableHolder.xy = new float[] {x, y};

        } else {
            drawableHolder.xy = null;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // Saving and restoring around each child keeps the first translation from adding to the
        // second.
        final int first = canvas.save();

        if (mFirst.xy != null) {
            canvas.translate(mFirst.xy[0], mFirst.xy[1]);
        }

        mFirst.drawable.draw(canvas);

        canvas.restoreToCount(first);

        final int second = canvas.save();

        if (mSecond.xy != null) {
            canvas.translate(mSecond.xy[0], mSecond.xy[1]);
        }

        mSecond.drawable.draw(canvas);

        canvas.restoreToCount(second);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Reports TRANSLUCENT, so nothing behind this drawable is assumed to be covered.
        return PixelFormat.TRANSLUCENT;
    }
}
