/*
 * Base for models holding a DatabaseProvider and a network service of type T, read directly by
 * subclasses such as CityModel.
 */
package ru.noties.sunandclouds.model;

import android.support.annotation.NonNull;

public class AbsModel<T> {

    /*package*/ final DatabaseProvider mDatabaseProvider;
    final T mService;

    /*package*/ AbsModel(@NonNull final DatabaseProvider provider, @NonNull final T service) {
        this.mDatabaseProvider = provider;
        mService = service;
    }
}
