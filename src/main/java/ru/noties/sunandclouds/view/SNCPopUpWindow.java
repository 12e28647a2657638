/*
 * Wraps a ListPopupWindow that shows a single-choice list over an anchor view. prepare must be
 * called before show: it builds the window from the Config and takes its adapter from CallBacks,
 * and show does nothing until then. After showing, the list view is styled from Config and the row
 * named by CallBacks.getChecked is checked. Item clicks are passed on together with the window, so
 * the callback can dismiss it.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class SNCPopUpWindow {

    /**
     * Supplies the list contents, receives clicks and names the row to check; getChecked is read
     * again on every show.
     */
    public interface CallBacks {
        ListAdapter getPopUpAdapter();
        void onItemClick(ListPopupWindow window, AdapterView<?> parent, View view, int position, long id);
        int getChecked();
    }

    /**
     * Style values for the window and the list. Any setter that is never called leaves its field
     * at 0 or null, and that value is still passed on to the window.
     */
    public static class Config {

        int windowWidth;
        int windowAnimationStyle;
        int listBackgroundColor;
        int listSelector;
        LayoutAnimationController listAnimation;
        int listDividerHeight;
        Drawable listDivider;

        public Config setWindowWidth(int windowWidth) {
            this.windowWidth = windowWidth;
            return this;
        }

        public Config setWindowAnimationStyle(int windowAnimationStyle) {
            this.windowAnimationStyle = windowAnimationStyle;
            return this;
        }

        public Config setListBackgroundColor(int listBackgroundColor) {
            this.listBackgroundColor = listBackgroundColor;
            return this;
        }

        public Config setListSelector(int listSelector) {
            this.listSelector = listSelector;
            return this;
        }

        public Config setListAnimation(LayoutAnimationController listAnimation) {
            this.listAnimation = listAnimation;
            return this;
        }

        public Config setListDividerHeight(int listDividerHeight) {
            this.listDividerHeight = listDividerHeight;
            return this;
        }

        public Config setListDivider(Drawable listDivider) {
            this.listDivider = listDivider;
            return this;
        }
    }

    private final Context mContext;
    private final CallBacks mCallbacks;
    private final Config mConfig;

    private ListPopupWindow mWindow;

    public SNCPopUpWindow(@NonNull Context context, @NonNull CallBacks callbacks, @NonNull Config config) {
        mContext = context;
        mCallbacks = callbacks;
        mConfig = config;
    }

    public void prepare(@NonNull View anchorView) {
        final ListPopupWindow window = new ListPopupWindow(mContext);
        // The popup does not ask for the soft keyboard.
        window.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        window.setWidth(mConfig.windowWidth);
        window.setAnimationStyle(mConfig.windowAnimationStyle);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative offset equal to the anchor's height moves the popup up by that much, so it
        // opens over the anchor instead of below it.
        window.setVerticalOffset(-anchorView.getHeight());
        window.setAnchorView(anchorView);
        window.setAdapter(mCallbacks.getPopUpAdapter());
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, int position, long id) {
                mCallbacks.onItemClick(window, parent, view, position, id);
            }
        });
        // Modal, so a touch outside dismisses the popup rather than reaching the views beneath it.
        window.setModal(true);
        mWindow = window;
    }

    /**
     * The list view only exists once the window is shown, so styling runs after show(); each call
     * styles the list again and re-checks the current row.
     */
    public void show(@Nullable PopupWindow.OnDismissListener listener) {

        if (mWindow != null) {

            mWindow.setOnDismissListener(listener);
            mWindow.show();

            final ListView list = mWindow.getListView();
            if (list != null) {
                processListView(list);
            }
        }
    }

    /**
     * Subclasses may override this to style the list differently; it runs after every show.
     */
    protected void processListView(@NonNull ListView listView) {

        // set background color
        listView.setBackgroundColor(mConfig.listBackgroundColor);
        // set listSelectorDrawable
        listView.setSelector(mConfig.listSelector);
        // set choice mode
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // check current selection
        listView.setItemChecked(mCallbacks.getChecked(), true);
        // set animation
        listView.setLayoutAnimation(mConfig.listAnimation);
        // set divider height
        listView.setDividerHeight(mConfig.listDividerHeight);
        // set divider drawable
        listView.setDivider(mConfig.listDivider);
    }

    /**
     * Null until prepare has been called.
     */
    @Nullable
    public ListPopupWindow getWindow() {
        return mWindow;
    }

    /**
     * Null before prepare; otherwise whatever the window returns for its list view.
     */
    @Nullable
    public ListView getListView() {
        return mWindow == null? null: mWindow.getListView();
    }
}
