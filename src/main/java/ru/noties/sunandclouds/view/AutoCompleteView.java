/*
 * A horizontal row of icon, title and subtitle that shows one AutoCompleteCityItem. Each
 * constructor inflates the same layout into this view and caches the three children. setItem then
 * copies the item's values into them.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.noties.sunandclouds.R;
import ru.noties.sunandclouds.util.ViewUtils;

public class AutoCompleteView extends LinearLayout {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mSubtitle;

    public AutoCompleteView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        setOrientation(LinearLayout.HORIZONTAL);

        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        inflate(context, R.layout.view_autocomplete_view, this);

        mIcon = ViewUtils.findView(this, R.id.view_autocomplete_view_icon);
        mTitle = ViewUtils.findView(this, R.id.view_autocomplete_view_title);
        mSubtitle = ViewUtils.findView(this, R.id.view_autocomplete_view_subtitle);
    }

    public void setItem(AutoCompleteCityItem item) {

        // A drawable takes priority over a resource id. With no drawable and an id of 0 or less,
        // the icon is left as it was, which in a reused row is the previous item's image.
        if (item.getIconDrawable() != null) {
            mIcon.setImageDrawable(item.getIconDrawable());
        } else if (item.getIcon() > 0) {
            mIcon.setImageResource(item.getIcon());
        }

        mTitle.setText(item.getTitle());
        mSubtitle.setText(item.getSubtitle());
    }
}
