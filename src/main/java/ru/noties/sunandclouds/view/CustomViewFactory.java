/*
 * Supplies a ViewSwitcher with children inflated from one layout resource.
 */
package ru.noties.sunandclouds.view;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

public class CustomViewFactory implements ViewSwitcher.ViewFactory {

    private final LayoutInflater mInflater;
    private final ViewGroup mParent;
    private final int mLayoutResId;

    public CustomViewFactory(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layoutResId) {
        mInflater = inflater;
        mParent = parent;
        mLayoutResId = layoutResId;
    }

    @Override
    public View makeView() {
        // The parent supplies layout params, while attachToRoot false leaves adding the view to
        // the ViewSwitcher. Each call returns a new view.
        return mInflater.inflate(mLayoutResId, mParent, false);
    }
}
