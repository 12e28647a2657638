/*
 * An AutoCompleteTextView whose style is applied by TextViewStyle.process from every constructor.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class SNCAutoCompleteTextView extends AutoCompleteTextView {

    public SNCAutoCompleteTextView(Context context) {
        super(context);
        init(context, null);
    }

    public SNCAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SNCAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TextViewStyle.process(this, context, attrs);
    }

    /**
     * Returning true lets filtering run at any text length, even with nothing typed.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /**
     * Picking a suggestion replaces the typed text with this string, so the field is emptied
     * instead of showing the chosen item.
     */
    @NonNull
    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        return "";
    }
}
