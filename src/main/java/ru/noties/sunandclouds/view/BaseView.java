/*
 * What a controller needs from its screen: a context and a loader manager.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.support.v4.app.LoaderManager;

public interface BaseView {

    public Context getContext();
    public LoaderManager getSupportLoaderManager();
}
