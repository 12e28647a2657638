/*
 * Shows a fixed array of strings as popup list items and hands a tap on to subclasses through
 * onSelected. A tap is passed on only when it differs from the position getChecked() reports, and
 * the popup is dismissed just before the callback.
 */
package ru.noties.sunandclouds.view;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import ru.noties.sunandclouds.AppContext;
import ru.noties.sunandclouds.R;

public abstract class SNCPopUpWindowBaseCallbacks implements SNCPopUpWindow.CallBacks {

    private final String[] options;

    public SNCPopUpWindowBaseCallbacks(String[] options) {
        this.options = options;
    }

    @Override
    public ListAdapter getPopUpAdapter() {
        // Each call builds a new adapter over the same options array, using the application
        // context from AppContext.
        return new ArrayAdapter<>(
                AppContext.get(),
                R.layout.adapter_pop_up_item,
                options
        );
    }

    @Override
    public void onItemClick(ListPopupWindow listPopupWindow, AdapterView<?> parent, View view, int position, long id) {
        // Tapping the item that is already checked leaves the popup open and fires no callback.
        // The position indexes options directly, so the adapter and the array must hold the same
        // items.
        if (position != getChecked()) {
            listPopupWindow.dismiss();
            onSelected(position, options[position]);
        }
    }

    public abstract void onSelected(int position, String value);
}
