/*
 * Two view helpers: a lookup that returns the child already typed, and hiding the soft keyboard
 * from a view's window.
 */
package ru.noties.sunandclouds.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

    private ViewUtils() {}

    /**
     * The cast is unchecked, so a wrong V fails with ClassCastException where the caller assigns
     * the result, not here.
     */
    public static <V extends View> V findView(View view, int id) {
        //noinspection unchecked
        return (V) view.findViewById(id);
    }

    public static void hideSoftKeyboard(View view) {
        final InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard however it was shown.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
