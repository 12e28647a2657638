/*
 * Row model for the autocomplete list: a kind fixed at construction plus an optional id, icon,
 * title and subtitle for city rows. The static factories make the two placeholder kinds, and the
 * public constructor makes a city row. The setters return this, so a row can be filled in one
 * chained expression.
 */
package ru.noties.sunandclouds.view;

import android.graphics.drawable.Drawable;

public class AutoCompleteCityItem {

    public static AutoCompleteCityItem newLoading() {
        return new AutoCompleteCityItem(Type.LOADING);
    }

    public static AutoCompleteCityItem newNothingFound() {
        return new AutoCompleteCityItem(Type.NOTHING_FOUND);
    }

    private final Type type;

    /**
     * Stays 0 unless set; the adapter reports it as the row id.
     */
    private long id;
    /**
     * A resource id. AutoCompleteView uses it only when it is positive and no iconDrawable is set.
     */
    private int icon;
    private Drawable iconDrawable;
    private CharSequence title;
    private CharSequence subtitle;

    public AutoCompleteCityItem() {
        this(Type.ITEM);
    }

    private AutoCompleteCityItem(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public AutoCompleteCityItem setId(long id) {
        this.id = id;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    public AutoCompleteCityItem setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public AutoCompleteCityItem setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        return this;
    }

    public CharSequence getTitle() {
        return title;
    }

    public AutoCompleteCityItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public AutoCompleteCityItem setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    @Override
    public String toString() {
        return null;
    }

    /**
     * The adapter uses ordinal() as the list view type, so adding or reordering constants changes
     * those numbers and the type count.
     */
    public static enum Type {
        LOADING
        , ITEM
        , NOTHING_FOUND
    }
}
