/*
 * Builds the default pop-up list configuration from application resources, creating a new Config
 * and animation on every call.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import ru.noties.sunandclouds.AppContext;
import ru.noties.sunandclouds.R;

public class ListPopUpFactory {

    private ListPopUpFactory() {}

    public static SNCPopUpWindow.Config defaultConfig() {

        final Context context = AppContext.get();
        final Resources resources = context.getResources();

        // The layout animation starts each list child's slide-in 0.3 of the animation's duration
        // after the previous child's.
        return new SNCPopUpWindow.Config()
                .setListAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom_to_top), 0.3F))
                .setListBackgroundColor(resources.getColor(R.color.white))
                .setListDivider(null)
                .setListDividerHeight(0)
                .setListSelector(R.drawable.list_selector)
                .setWindowWidth(resources.getDimensionPixelSize(R.dimen.pop_up_window_width))
                .setWindowAnimationStyle(R.style.PopUpAnimationStyle)
        ;
    }
}
