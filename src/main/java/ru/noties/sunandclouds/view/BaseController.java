/*
 * Lifecycle callbacks an activity forwards to its controller.
 */
package ru.noties.sunandclouds.view;

import android.os.Bundle;

public interface BaseController {

    public void onCreate(Bundle sis);
    public void onStart();
    public void onStop();
    public void onSaveInstanceState(Bundle outState);
}
