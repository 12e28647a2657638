/*
 * Header row with a status icon, a degree icon, a title and a subtitle, all centred vertically.
 * Each constructor inflates the same layout into the view and caches the four children. The
 * setters write straight into those children and return this, so calls can be chained. Each setter
 * has one variant for resource ids and one for direct values.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.noties.sunandclouds.R;
import ru.noties.sunandclouds.util.ViewUtils;

public class HeaderView extends LinearLayout {

    private ImageView mStatusIcon;
    private ImageView mDegreeIcon;
    private TextView mTitle;
    private TextView mSubtitle;

    public HeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The layout's children become direct children of this LinearLayout, so the orientation
        // and gravity set above apply to them.
        inflate(context, R.layout.view_header_view, this);

        mStatusIcon = ViewUtils.findView(this, R.id.view_header_view_status_icon);
        mDegreeIcon = ViewUtils.findView(this, R.id.view_header_view_degree_icon);
        mTitle = ViewUtils.findView(this, R.id.view_header_view_title);
        mSubtitle = ViewUtils.findView(this, R.id.view_header_view_subtitle);
    }

    public HeaderView setIcon(@DrawableRes int resId) {
        mStatusIcon.setImageResource(resId);
        return this;
    }

    public HeaderView setIcon(Drawable drawable) {
        mStatusIcon.setImageDrawable(drawable);
        return this;
    }

    public HeaderView setTitle(@StringRes int resId) {
        mTitle.setText(resId);
        return this;
    }

    public HeaderView setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public HeaderView setSubtitle(@StringRes int resId) {
        mSubtitle.setText(resId);
        return this;
    }

    public HeaderView setSubtitle(CharSequence subtitle) {
        mSubtitle.setText(subtitle);
        return this;
    }

    /**
     * Unlike the Drawable overload, this leaves the icon's visibility unchanged, so a view hidden
     * by setDegreeIcon(null) stays hidden.
     */
    public HeaderView setDegreeIcon(@DrawableRes int resId) {
        mDegreeIcon.setImageResource(resId);
        return this;
    }

    public HeaderView setDegreeIcon(Drawable degree) {
        // A null drawable hides the degree icon with GONE, so it takes no space in the row; any
        // non-null drawable shows it again.
        final int vis = degree != null
                ? View.VISIBLE
                : View.GONE;
        mDegreeIcon.setImageDrawable(degree);
        mDegreeIcon.setVisibility(vis);
        return this;
    }
}
