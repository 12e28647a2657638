/*
 * Loads each TextStyle font from assets on first use and keeps it in a static cache keyed by
 * ordinal, so later calls for that style get the same Typeface.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import ru.noties.sunandclouds.AppContext;

public class Typefaces {

    private static final SparseArray<Typeface> sCache;

    static {
        sCache = new SparseArray<Typeface>(TextStyle.values().length);
    }

    private Typefaces() {}

    /**
     * Uses the application context, for callers that have no Context of their own.
     */
    public static Typeface get(TextStyle textStyle) {
        return get(AppContext.get(), textStyle);
    }

    public static Typeface get(Context context, TextStyle textStyle) {

        Typeface typeface = sCache.get(textStyle.ordinal());

        if (typeface == null) {
            // The context is used only for its assets, and only on a cache miss; later calls
            // ignore it.
            typeface = Typeface.createFromAsset(context.getAssets(), textStyle.getAssetName());
            sCache.put(textStyle.ordinal(), typeface);
        }

        return typeface;
    }
}
