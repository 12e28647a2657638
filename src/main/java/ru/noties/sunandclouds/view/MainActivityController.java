/*
 * Actions the main screen sends to its controller: user events, the option lookup and selection,
 * and queries for the initial on/off and Wi-Fi-only state.
 */
package ru.noties.sunandclouds.view;

import android.app.Activity;
import android.support.annotation.Nullable;

public interface MainActivityController extends BaseController {
    void onFABClick();
    void onAutoCompleteCityItemClicked(long id);
    void onWifiButtonClick();
    boolean optWiFiOnly();
    boolean isInitialOn();
    /**
     * Receives null when the search field is empty.
     */
    void queryCityByName(@Nullable String name);
    void onMyLocationRequested(Activity activity);

    PopUpOption getOption(PopUpOption.Type type);
    void onOptionSelected(PopUpOption option, int position);
    String getOptionRepresentation(PopUpOption.Type type);
}
