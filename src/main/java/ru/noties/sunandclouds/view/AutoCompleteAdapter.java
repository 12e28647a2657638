/*
 * Backs an autocomplete list whose rows are a loading placeholder, a nothing-found placeholder or
 * a city entry. Each row's view type is its AutoCompleteCityItem.Type, so a recycled view matches
 * the row kind. newView inflates one layout per type, and only city rows get a Holder, are bound
 * and can be clicked.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import ru.noties.sunandclouds.R;
import ru.noties.sunandclouds.util.ViewUtils;

public class AutoCompleteAdapter extends SNCBaseAdapter<AutoCompleteCityItem> implements Filterable {

    public AutoCompleteAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup parent) {

        final AutoCompleteCityItem.Type type = getItem(position).getType();

        View v = null;

        switch (type) {

            case LOADING:
                v = inflater.inflate(R.layout.adapter_autocomplete_loading, parent, false);
                break;
            case NOTHING_FOUND:
                v = inflater.inflate(R.layout.adapter_autocomplete_nothing_found, parent, false);
                break;
            case ITEM:
                v = inflater.inflate(R.layout.adapter_autocomplete_item, parent, false);
                // Only ITEM views carry a Holder tag, and bindView reads the tag for ITEM rows
                // alone.
                v.setTag(new Holder(v));
                break;
        }

        return v;
    }

    @Override
    public void bindView(int position, View convertView) {

        final AutoCompleteCityItem item = getItem(position);

        switch (item.getType()) {

            case ITEM: {
                final Holder holder = (Holder) convertView.getTag();
                holder.view.setItem(item);
                break;
            }

        }
    }

    @Override
    public Filter getFilter() {
        // let's return null for now...
        return null;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        return AutoCompleteCityItem.Type.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // View types must run from 0 to the type count minus one. The enum ordinal against
        // values().length keeps that true: here 0..2 for three types.
        return getItem(position).getType().ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        // Placeholder rows report disabled, so they cannot be selected or clicked.
        return getItem(position).getType() == AutoCompleteCityItem.Type.ITEM;
    }

    private static class Holder {

        private final AutoCompleteView view;

        public Holder(View v) {
            view = ViewUtils.findView(v, R.id.autocomplete_view);
        }
    }
}
