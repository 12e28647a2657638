package ru.noties.sunandclouds.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items: a row is inflated by newView when there is none to reuse, then
 * bound by bindView.
 */
public abstract class SNCBaseAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<T> mItems;

    public SNCBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Null means no rows.
     */
    public void setItems(List<T> items, boolean notify) {
        mItems = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : newView(mInflater, position, parent);
        bindView(position, view);
        return view;
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup parent);

    public abstract void bindView(int position, View view);
}
