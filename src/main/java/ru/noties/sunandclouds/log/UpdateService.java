/*
 * Runs background refreshes of current weather and the forecast for one city, started through
 * intents built by makeIntent. onStartCommand reads the city id and the optional type, hands a
 * WeatherTask, a ForecastTask or both to TaskManager, then stops itself for that start id. Each
 * task fetches through WeatherModel and replaces the stored rows only when the fetch returned
 * data. Its onFinally records the update time on success and asks Scheduler for the next run of
 * the same type, using the normal interval on success and a five-minute retry otherwise.
 */
package ru.noties.sunandclouds.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import ru.noties.sunandclouds.UpdateInterval;
import ru.noties.sunandclouds.model.WeatherModel;
import ru.noties.sunandclouds.model.WeatherObject;
import ru.noties.sunandclouds.task.Task;
import ru.noties.sunandclouds.task.TaskManager;
import ru.noties.sunandclouds.util.DebugLogger;

public class UpdateService extends Service {

    private static final String ARG_TYPE = "arg.WeatherType";
    private static final String ARG_CITY_ID = "arg.CityId";

    public UpdateService() {}

    /**
     * Leaving type null omits the extra, and onStartCommand then runs both weather and forecast;
     * cityId is always stored.
     */
    public static Intent makeIntent(final Context context, @Nullable final Type type, final int cityId) {
        final Intent intent = new Intent(context, UpdateService.class);
        if (type != null) {
            intent.putExtra(ARG_TYPE, type);
        }
        intent.putExtra(ARG_CITY_ID, cityId);
        return intent;
    }

    @Override
    public IBinder onBind(@NonNull final Intent intent) {
        // Returning null means the service cannot be bound and is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(@NonNull final Intent intent, final int flags, final int startId) {

        // fetch cityId
        final int cityId = intent.getIntExtra(ARG_CITY_ID, -1);

        DebugLogger.i("cityId: %d, startId: %d", cityId, startId);

        // A missing extra reads as -1, so an intent with no city id, or with an id of zero or
        // below, stops the service with no work done.
        if (cityId < 1) {
            stopSelf(startId);
        } else {

            // weather or forecast
            final Type type = (Type) intent.getSerializableExtra(ARG_TYPE);

            DebugLogger.i("type: %s", type);

            // execute network
            if (type == null) {
                // weather and forecast
                TaskManager.execute(new WeatherTask(cityId));
                TaskManager.execute(new ForecastTask(cityId));
            } else {
                // With a type set, only that task runs; the switch has no default, so any other
                // constant runs nothing.
                switch (type) {
                    case WEATHER:
                        TaskManager.execute(new WeatherTask(cityId));
                        break;
                    case FORECAST:
                        TaskManager.execute(new ForecastTask(cityId));
                        break;
                }
            }

            // The service stops right after handing the tasks to TaskManager; stopSelf(startId)
            // leaves it running if a newer start has arrived since.
            stopSelf(startId);
        }

        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Fetches current weather for one city and schedules the next WEATHER run; execute sets
     * mIsSuccess and onFinally reads it, so each instance serves one run.
     */
    private static class WeatherTask extends Task {

        private final int cityId;
        /**
         * Stays false unless execute reaches its assignment; an exception thrown by the fetch or
         * save leaves the default false.
         */
        private boolean mIsSuccess;

        private WeatherTask(final int cityId) {
            this.cityId = cityId;
        }

        @Override
        public void execute() {
            DebugLogger.i("weather, cityId: %d", cityId);
            final WeatherModel model = WeatherModel.create();
            final WeatherObject weatherObject = model.fetchCurrentWeather(cityId);
            // Old weather rows are cleaned up only after a non-null fetch, so a failed request
            // keeps the last saved weather.
            if (weatherObject != null) {
                model.cleanUpWeather(cityId);
                model.saveWeatherObject(weatherObject);
            }
            mIsSuccess = weatherObject != null;
        }

        @Override
        protected void onExceptionHandled(final Throwable t) {
            DebugLogger.i("weather, exception: %s", t);
        }

        @Override
        protected void onFinally() {

            // The notification is shown whether or not the fetch succeeded.
            DebugLogger.i("weather, isSuccess: %s", mIsSuccess);

            // show notification
            NotificationController.show(cityId);

            // store last update time
            if (mIsSuccess) {
                final CityPrefs cityPrefs = CityPrefs.create(cityId);
                cityPrefs.setWeatherLastUpdate(System.currentTimeMillis());
            }

            final long delay;
            // On success the interval comes from SNCPrefs; on failure the retry is 5 * 60 * 1000 =
            // 300000 ms, five minutes.
            if (mIsSuccess) {
                final UpdateInterval updateInterval = SNCPrefs.get().getUpdateInterval();
                delay = updateInterval.getInterval();
            } else {
                delay = 5 * 60 * 1000;
            }

            // and next update
            Scheduler.schedule(Type.WEATHER, cityId, delay);
        }
    }

    /**
     * Follows the same flow as WeatherTask for the forecast list, except that it shows no
     * notification and uses a fixed interval on success.
     */
    private static class ForecastTask extends Task {

        private final int cityId;
        private boolean mIsSuccess;

        private ForecastTask(final int cityId) {
            this.cityId = cityId;
        }

        @Override
        public void execute() {
            DebugLogger.i("forecast, cityId: %d", cityId);
            final WeatherModel model = WeatherModel.create();
            final List<WeatherObject> objects = model.fetchForecast(cityId);
            // A null result keeps the stored forecast, while an empty list still counts as success
            // and replaces it with nothing.
            if (objects != null) {
                model.cleanUpForecast(cityId);
                model.saveForecast(objects);
            }
            mIsSuccess = objects != null;
        }

        @Override
        protected void onExceptionHandled(final Throwable t) {
            DebugLogger.i("forecast, exception: %s", t);
        }

        @Override
        public void onFinally() {

            DebugLogger.i("forecast, isSuccess: %s", mIsSuccess);

            // store last update time
            if (mIsSuccess) {
                final CityPrefs cityPrefs = CityPrefs.create(cityId);
                cityPrefs.setForecastLastUpdate(System.currentTimeMillis());
            }

            // forecast in 3 hours
            final long delay;
            if (mIsSuccess) {
                // 3 * 60 * 60 * 1000 = 10800000 ms, three hours, which fits in an int before
                // widening to long.
                delay = 3 * 60 * 60 * 1000;
            } else {
                delay = 5 * 60 * 1000;
            }

            // and next update
            Scheduler.schedule(Type.FORECAST, cityId, delay);
        }
    }
}
