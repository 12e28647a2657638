/*
 * Base controller that holds its view and registers with EventManager from onStart until onStop.
 * It is therefore registered only while the screen is started.
 */
package ru.noties.sunandclouds.view;

import android.os.Bundle;

import ru.noties.sunandclouds.task.EventManager;

public class BaseControllerImpl<V extends BaseView> implements BaseController {

    protected final V mView;

    public BaseControllerImpl(V baseView) {
        mView = baseView;
    }

    @Override
    public void onCreate(Bundle sis) {
        // empty
    }

    @Override
    public void onStart() {
        EventManager.register(this);
    }

    @Override
    public void onStop() {
        EventManager.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // empty
    }

    /**
     * Catch-all event method that does nothing here; subclasses can override it.
     */
    public void onEventMainThread(Object object) {
        // to handle all events
    }
}
