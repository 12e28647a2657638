/*
 * Stand-in for the Storm library of this app's maker, written from this app's calls only.
 */
package ru.noties.storm.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import ru.noties.storm.DatabaseManager;

/**
 * Loads a value in the background; while started it reloads when its notification Uri changes,
 * and it delivers its last value again when restarted.
 */
public abstract class AbsStormSupportLoader<T> extends AsyncTaskLoader<T> {

    private final DatabaseManager mManager;
    private ContentObserver mObserver;
    private T mValue;
    private boolean mHasValue;

    public AbsStormSupportLoader(Context context, DatabaseManager manager) {
        super(context);
        mManager = manager;
    }

    public DatabaseManager getManager() {
        return mManager;
    }

    protected abstract T loadValue();

    protected abstract Uri getNotificationUri();

    @Override
    public T loadInBackground() {
        return loadValue();
    }

    @Override
    public void deliverResult(T data) {
        mValue = data;
        mHasValue = true;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mObserver == null) {
            mObserver = new ForceLoadContentObserver();
            getContext().getContentResolver().registerContentObserver(getNotificationUri(), true, mObserver);
        }
        if (mHasValue) {
            deliverResult(mValue);
        }
        if (takeContentChanged() || !mHasValue) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (mObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
        mValue = null;
        mHasValue = false;
    }
}
