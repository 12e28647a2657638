/*
 * Callbacks the controller uses to drive the main screen: autocomplete lists, on/off state, city
 * name and icons, coordinates, location button animation, and reading the typed text.
 */
package ru.noties.sunandclouds.view;

import android.graphics.drawable.Drawable;

import java.util.List;

public interface MainActivityView extends BaseView {
    void onCitiesLoaded(List<AutoCompleteCityItem> list);
    void onNewState(boolean on);
    void onCityInfoUpdated(Drawable status, Drawable degree, CharSequence name, CharSequence country);
    void onLatLng(double latitude, double longitude);
    void animateLocationButton(boolean animate);
    String getEnteredAutoCompleteText();
}
