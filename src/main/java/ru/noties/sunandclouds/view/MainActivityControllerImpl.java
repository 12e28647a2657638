/*
 * Connects the main screen to preferences, background tasks, location lookup and a loader for the
 * current city. Between onStart and onStop it listens for SNCPrefs changes, runs the city loader,
 * and shows the notification when it is on. mSharedPrefsListener reacts to on/off and city changes
 * by updating the view, the schedule and the notification. A city search starts in queryCityByName
 * or a GeoEvent and runs as a task. Its result comes back through the onEventMainThread handlers,
 * which fill the autocomplete list and cache the cities in mLastCities for
 * onAutoCompleteCityItemClicked. Pop-up options map enum ordinals to list positions in both
 * directions.
 */
package ru.noties.sunandclouds.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.noties.debug.Debug;
import ru.noties.sunandclouds.AppResources;
import ru.noties.sunandclouds.R;
import ru.noties.sunandclouds.Temperature;
import ru.noties.sunandclouds.TurnOnOff;
import ru.noties.sunandclouds.UpdateInterval;
import ru.noties.sunandclouds.geo.GeoEvent;
import ru.noties.sunandclouds.geo.GeoManager;
import ru.noties.sunandclouds.log.IconHelper;
import ru.noties.sunandclouds.log.NotificationController;
import ru.noties.sunandclouds.log.NotificationHandler;
import ru.noties.sunandclouds.log.OnNotificationClickAction;
import ru.noties.sunandclouds.log.SNCPrefs;
import ru.noties.sunandclouds.log.Scheduler;
import ru.noties.sunandclouds.model.CityByLatLonEvent;
import ru.noties.sunandclouds.model.CityByLatLonTask;
import ru.noties.sunandclouds.model.CityByNameEvent;
import ru.noties.sunandclouds.model.CityByNameTask;
import ru.noties.sunandclouds.model.CityLoader;
import ru.noties.sunandclouds.model.CityObjectWithWeather;
import ru.noties.sunandclouds.model.CitySaveTask;
import ru.noties.sunandclouds.model.SNCDatabase;
import ru.noties.sunandclouds.model.WeatherObject;
import ru.noties.sunandclouds.task.TaskManager;
import ru.noties.sunandclouds.util.NumberUtils;
import ru.noties.sunandclouds.util.TemperatureUtils;

public class MainActivityControllerImpl
        extends BaseControllerImpl<MainActivityView>
            implements MainActivityController {

    /**
     * Only delegates to the base controller; none of this class's fields are written to or read
     * from the Bundle.
     */
    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Debounce delay in milliseconds: a name query runs only once the text has stayed unchanged
     * for this long.
     */
    private static final long NAME_QUERY_DELAY = 600L;
    /**
     * Format for a temperature option: the unit's full name, then its short form in parentheses,
     * so a name "X" and a short form "Y" give "X (Y)".
     */
    private static final String OPT_TEMPERATURE_PATTERN = "%1$s (%2$s)";
    private final SNCPrefs mPrefs;
    private final Handler mHandler;
    /**
     * The debounced name query waiting on mHandler, or null once it has run or when none is
     * queued.
     */
    @Nullable
    private Runnable mQueryCityByNameRunnable;
    /**
     * True while the loading placeholder is shown and no matching CityByNameEvent has arrived yet;
     * it stops the placeholder from being pushed again on every keystroke.
     */
    private boolean mHasPendingQuery;
    /**
     * Cities behind the current autocomplete list, used to find the clicked city by id; set to
     * null whenever a new query starts.
     */
    private List<CityObjectWithWeather> mLastCities;
    /**
     * Weather last drawn by onLoadFinished; an equal new value skips the redraw, and setting this
     * to null forces the next one.
     */
    private WeatherObject mLastWeatherObject;

    public MainActivityControllerImpl(MainActivityView view) {
        super(view);
        mPrefs = SNCPrefs.get();
        // Bound to the looper of the thread that constructs the controller; every runnable posted
        // here runs on that thread.
        mHandler = new Handler();
    }

    @Override
    public void onStart() {
        super.onStart();

        // register for changes
        mPrefs.registerChangeListener(mSharedPrefsListener);

        // start the city loader
        mView.getSupportLoaderManager()
                .initLoader(LOADER_ID, null, mCityLoader);

        // show the notification if it is turned on for a valid city
        final int cityId = mPrefs.getCityId();
        // A city id of zero or less means no city is chosen, so nothing is shown even when the
        // notification is on.
        final boolean show = mPrefs.isOn() && cityId > 0L;
        if (show) {
            NotificationController.show(cityId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops every pending runnable, including a queued name query and posted loader results,
        // so none of them reaches the view after stop.
        mHandler.removeCallbacksAndMessages(null);

        // unregister for changes
        mPrefs.unregisterChangeListener(mSharedPrefsListener);
        // The loader is destroyed before the database it was created with is closed.
        mView.getSupportLoaderManager()
                .destroyLoader(LOADER_ID);
        // destroy database instance
        SNCDatabase.close();
    }

    /**
     * When the notification is on and the picked id differs from the stored one, the old city's
     * notification is cancelled first. Every entry in mLastCities with that id is then saved by a
     * CitySaveTask; a null or empty cache saves nothing.
     */
    @Override
    public void onAutoCompleteCityItemClicked(long id) {

        // here I should cancel notification if City id is different
        if (mPrefs.isOn()) {
            final int oldId = mPrefs.getCityId();
            if (NumberUtils.compare(id, oldId) != 0) {
                NotificationHandler.cancel(oldId);
            }
        }

        if (mLastCities != null && mLastCities.size() > 0) {
            for (CityObjectWithWeather city: mLastCities) {
                if (city.cityObject.getId() == id) {
                    TaskManager.execute(new CitySaveTask(city));
                }
            }
        }
    }

    /**
     * Debounces typing: each call cancels the queued runnable and queues a new one for
     * NAME_QUERY_DELAY. Typing "Mo" and then "Mos" 200 ms apart cancels the first, so only
     * CityByNameTask("Mos") runs, 600 ms after the last key. A null text clears the list and
     * queues nothing.
     */
    @Override
    public void queryCityByName(@Nullable final String text) {

        if (mQueryCityByNameRunnable != null) {
            mHandler.removeCallbacks(mQueryCityByNameRunnable);
        }

        // clear
        mLastCities = null;

        if (text == null) {
            mView.onCitiesLoaded(null);
        } else {

            Debug.i("text: %s, has: %s", text, mHasPendingQuery);

            // The placeholder is pushed only on the first keystroke of a burst; later keystrokes
            // keep it until a matching result arrives.
            if (!mHasPendingQuery) {
                mView.onCitiesLoaded(getLoadingAutocompleteItem());
                mHasPendingQuery = true;
            }

            mQueryCityByNameRunnable = new Runnable() {
                @Override
                public void run() {
                    TaskManager.execute(new CityByNameTask(text));
                    // Cleared once the task starts, so the next call has nothing to remove.
                    mQueryCityByNameRunnable = null;
                }
            };

            mHandler.postDelayed(mQueryCityByNameRunnable, NAME_QUERY_DELAY);
        }
    }

    @Override
    public void onMyLocationRequested(Activity activity) {
        // The animation is stopped again when a GeoEvent is handled.
        mView.animateLocationButton(true);
        GeoManager.get().requestLocation(activity);
    }

    /**
     * Shows the loading placeholder and starts a CityByLatLonTask; the CityByLatLonEvent handler
     * later replaces the placeholder with the found city or a nothing-found item.
     */
    public void queryCityByLatLon(final double latitude, final double longitude) {

        // clear
        mLastCities = null;

        mView.onCitiesLoaded(getLoadingAutocompleteItem());

        TaskManager.execute(new CityByLatLonTask(latitude, longitude));
    }

    /**
     * Only flips the stored flag; the view, notification and schedule follow from
     * mSharedPrefsListener while it is registered.
     */
    @Override
    public void onFABClick() {
        mPrefs.setOn(!mPrefs.isOn());
    }

    @Override
    public boolean isInitialOn() {
        return mPrefs.isOn();
    }

    @Override
    public boolean optWiFiOnly() {
        return mPrefs.isWiFiOnly();
    }

    @Override
    public void onWifiButtonClick() {
        mPrefs.setWiFiOnly(!mPrefs.isWiFiOnly());
    }

    /**
     * Builds labels in enum declaration order, so each label's index equals its constant's
     * ordinal, and the selected index is the ordinal of the stored value. onOptionSelected relies
     * on this when it maps an index back with values()[selected].
     */
    @Override
    public PopUpOption getOption(PopUpOption.Type type) {

        final Resources r = AppResources.get();
        final PopUpOption option = new PopUpOption(type);

        switch (type) {

            case TEMPERATURE_UNIT: {

                final Temperature[] temperatures = Temperature.values();

                final String[] temps = new String[temperatures.length];
                for (int i = 0, size = temperatures.length; i < size; i++) {
                    final Temperature temperature = temperatures[i];
                    temps[i] = String.format(OPT_TEMPERATURE_PATTERN,
                            r.getString(temperature.getFullName()),
                            TemperatureUtils.createReprString(temperature));
                }

                option.setOptions(temps)
                        .setSelected(mPrefs.getTemperature().ordinal());
                break;
            }

            case UPDATE_INTERVAL: {

                final UpdateInterval[] intervals = UpdateInterval.values();

                final String[] intOptions = new String[intervals.length];
                for (int i = 0, size = intervals.length; i < size; i++) {
                    final UpdateInterval interval = intervals[i];
                    // The plural form is picked by the minute count, which is also the number
                    // formatted into the text.
                    intOptions[i] = r.getQuantityString(R.plurals.minute, interval.getMins(),
                            interval.getMins());
                }

                option.setOptions(intOptions)
                        .setSelected(mPrefs.getUpdateInterval().ordinal());
                break;
            }

            case NOTIFICATION_CLICK: {

                final OnNotificationClickAction[] actions = OnNotificationClickAction.values();

                final String[] actOptions = new String[actions.length];
                for (int i = 0, size = actions.length; i < size; i++) {
                    final OnNotificationClickAction action = actions[i];
                    actOptions[i] = r.getString(action.getNameRes());
                }

                option.setOptions(actOptions)
                        .setSelected(mPrefs.getOnNotificationClickAction().ordinal());
                break;
            }
        }

        return option;
    }

    /**
     * selected must be a valid index into the matching enum's values(), which holds when it comes
     * from a list built by getOption.
     */
    @Override
    public void onOptionSelected(PopUpOption option, int selected) {

        switch (option.getType()) {

            case TEMPERATURE_UNIT: {
                mPrefs.setTemperature(Temperature.values()[selected]);
                showIfOn();
                // here we should notify our loader that temperature has changed
                // because if we are using it's weather (not updating), our temperature may have
                // been changed. this will ensure that we will be called onLoadFinished with new
                // data. and we will handle that data (new Temperature) in onLoadFinished
                final Loader<?> loader = mView.getSupportLoaderManager()
                        .getLoader(LOADER_ID);
                if (loader != null) {
                    // Without this reset, an unchanged weather object would make onLoadFinished
                    // skip the redraw, and the degree icon would keep the old unit.
                    mLastWeatherObject = null;
                    loader.forceLoad();
                }
                break;
            }

            case UPDATE_INTERVAL: {
                mPrefs.setUpdateInterval(UpdateInterval.values()[selected]);
                if (mPrefs.isOn()) {
                    // cancel current existing
                    Scheduler.cancelCurrent();
                    // The job is cancelled and then scheduled again for the stored city with a
                    // zero delay argument; while the notification is off, nothing is rescheduled.
                    Scheduler.schedule(null, mPrefs.getCityId(), 0L);
                }
                break;
            }

            case NOTIFICATION_CLICK: {
                mPrefs.setOnNotificationClickAction(OnNotificationClickAction.values()[selected]);
                showIfOn();
                break;
            }
        }
    }

    /**
     * Redraws the notification for the stored city so that a changed unit or click action shows at
     * once; does nothing when the notification is off.
     */
    private void showIfOn() {
        if (mPrefs.isOn()) {
            NotificationController.show(mPrefs.getCityId());
        }
    }

    /**
     * Builds the label for the stored value the same way getOption does, so it matches the checked
     * row; null comes only from the default branch.
     */
    @Override
    public String getOptionRepresentation(PopUpOption.Type type) {

        final Resources r = AppResources.get();
        final String rep;

        switch (type) {

            case TEMPERATURE_UNIT: {
                final Temperature temperature = mPrefs.getTemperature();
                rep = String.format(OPT_TEMPERATURE_PATTERN,
                        r.getString(temperature.getFullName()),
                        TemperatureUtils.createReprString(temperature));
                break;
            }

            case UPDATE_INTERVAL: {
                final UpdateInterval updateInterval = mPrefs.getUpdateInterval();
                rep = r.getQuantityString(R.plurals.minute, updateInterval.getMins(),
                        updateInterval.getMins());
                break;
            }

            case NOTIFICATION_CLICK: {
                final OnNotificationClickAction onNotificationClickAction = mPrefs.getOnNotificationClickAction();
                rep = r.getString(onNotificationClickAction.getNameRes());
                break;
            }
            default: {
                rep = null;
                break;
            }
        }

        return rep;
    }

    /**
     * Results are applied only when their query is empty or equals the text now in the field. A
     * result for older text is dropped and mHasPendingQuery stays true, so the placeholder waits
     * for the newer query. An empty or null result list shows a nothing-found item.
     */
    public void onEventMainThread(CityByNameEvent event) {
        // we should check whether the entered text was the sent one
        final String entered = mView.getEnteredAutoCompleteText();
        final String query = event.getQuery();
        // first check is to handle when we clear task (text == null)
        if (TextUtils.isEmpty(query) || query.equals(entered)) {
            mHasPendingQuery = false;
            // cache what is displayed, so the clicked item can be saved later
            mLastCities = event.getValue();
            final List<AutoCompleteCityItem> list = convertToView(mLastCities);
            if (list == null) {
                mView.onCitiesLoaded(getNothingFound());
            } else {
                mView.onCitiesLoaded(list);
            }
        }
    }

    /**
     * A null result shows nothing-found and leaves mLastCities null, as queryCityByLatLon set it;
     * otherwise the single city becomes both the cache and the list.
     */
    public void onEventMainThread(CityByLatLonEvent event) {

        final CityObjectWithWeather value = event.getValue();
        if (value == null) {
            mView.onCitiesLoaded(getNothingFound());
        } else {
            mLastCities = Collections.singletonList(value);
            final List<AutoCompleteCityItem> list = convertToView(mLastCities);
            mView.onCitiesLoaded(list);
        }
    }

    /**
     * Stopping the animation is posted to mHandler rather than called directly. A null location
     * shows nothing-found; otherwise its coordinates start a lookup by latitude and longitude.
     */
    public void onEventMainThread(GeoEvent event) {
        // remove animation whatsoever
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.animateLocationButton(false);
            }
        });

        final Location location = event.getValue();
        if (location == null) {
            mView.onCitiesLoaded(getNothingFound());
        } else {
            queryCityByLatLon(location.getLatitude(), location.getLongitude());
        }
    }

    private List<AutoCompleteCityItem> getLoadingAutocompleteItem() {
        return Collections.singletonList(AutoCompleteCityItem.newLoading());
    }

    private List<AutoCompleteCityItem> getNothingFound() {
        return Collections.singletonList(AutoCompleteCityItem.newNothingFound());
    }

    /**
     * Returns null rather than an empty list for null or empty input, so callers can show a
     * nothing-found item instead. Each city's id, name and country fill an item, with an icon
     * chosen from its weather status name.
     */
    private List<AutoCompleteCityItem> convertToView(@Nullable List<CityObjectWithWeather> cities) {

        final List<AutoCompleteCityItem> list;

        if (cities == null || cities.size() == 0) {
            list = null;

        } else {

            list = new ArrayList<AutoCompleteCityItem>();
            for (int i = 0, size = cities.size(); i < size; i++) {
                final CityObjectWithWeather city = cities.get(i);
                int resId = StatusDrawableController.getStatusResId(city.weatherObject.getStatusName());
                final AutoCompleteCityItem item = new AutoCompleteCityItem()
                        .setId(city.cityObject.getId())
                        .setTitle(city.cityObject.getName())
                        .setSubtitle(city.cityObject.getCountry())
                        .setIcon(resId);
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Id under which the city loader is started in onStart and destroyed in onStop.
     */
    private static final int LOADER_ID = 54;
    private final LoaderManager.LoaderCallbacks<CityObjectWithWeather> mCityLoader = new LoaderManager.LoaderCallbacks<CityObjectWithWeather>() {
        // Each new loader gets a database opened here; onStop closes that database after
        // destroying the loader.
        @Override
        public Loader<CityObjectWithWeather> onCreateLoader(int id, Bundle args) {
            // database
            return new CityLoader(mView.getContext(), SNCDatabase.open());
        }

        // The work is posted to mHandler, so it is dropped if onStop clears the queue first. Null
        // data clears the city info and passes NaN coordinates. Otherwise the view is redrawn only
        // when the weather differs from mLastWeatherObject. The status icon comes from the status
        // name, and the degree icon from the Kelvin value converted to the stored unit.
        @Override
        public void onLoadFinished(Loader<CityObjectWithWeather> loader, final CityObjectWithWeather data) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (data == null) {

                        mView.onCityInfoUpdated(null, null, null, null);
                        mView.onLatLng(Double.NaN, Double.NaN);

                    } else if (mLastWeatherObject == null || !mLastWeatherObject.equals(data.weatherObject)) {

                        final Resources r = AppResources.get();
                        final Temperature temperature = SNCPrefs.get().getTemperature();

                        // obtain drawables from id
                        final int statusResId = StatusDrawableController.getStatusResId(data.weatherObject.getStatusName());
                        // A resource id of zero or less means there is no icon, so null is passed
                        // to the view.
                        final Drawable status = statusResId > 0? ResourcesCompat.getDrawable(r, statusResId, null): null;
                        final int degree = temperature.convertFromKelvin(data.weatherObject.getKelvinTemp());
                        final int degreeResId = IconHelper.getIconResId(degree);
                        final Drawable degreeDrawable = degreeResId > 0? ResourcesCompat.getDrawable(r, degreeResId, null): null;

                        mView.onCityInfoUpdated(status, degreeDrawable, data.cityObject.getName(), data.cityObject.getCountry());
                        mView.onLatLng(data.cityObject.getLatitude(), data.cityObject.getLongitude());

                        mLastWeatherObject = data.weatherObject;
                    }
                }
            });


        }

        @Override
        public void onLoaderReset(Loader<CityObjectWithWeather> loader) {

        }
    };

    /**
     * For the on/off key, the state counts as on only when a city is set (id > 0) and the flag is
     * true. The view and TurnOnOff follow that state, and the app then either shows the
     * notification and schedules the next update, or cancels the notification. For the city id
     * key, the notification is shown for the new id.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            if (SNCPrefs.isTurnOnOff(key)) {

                final int cityId = mPrefs.getCityId();
                final boolean on = cityId > 0 && mPrefs.isOn();

                mView.onNewState(on);

                TurnOnOff.apply(on);

                if (on) {
                    // show notification (just on case)
                    NotificationController.show(cityId);
                    // schedule next
                    Scheduler.schedule(null, mPrefs.getCityId(), 0L);
                } else {
                    // no need to show notification, cancel it
                    NotificationHandler.cancel(cityId);
                }

            } else if (SNCPrefs.isCityId(key)) {
                // show notification with a new id (even in case `isOn()` == false)
                NotificationController.show(mPrefs.getCityId());
            }
        }
    };
}
