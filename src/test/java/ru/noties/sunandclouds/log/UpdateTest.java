/*
 * Robolectric tests of the update flow. A mock web server stands in for the weather API; it
 * records every requested path and can be switched to answer 500. Each test stores a city and
 * turns updates on. It then drives UpdateReceiver's pending intents, the boot and connectivity
 * broadcasts, or NotificationController directly. Afterwards it checks the stored rows, the
 * CityPrefs update times, the notification's text and icon, the alarms that were armed, and
 * whether the receivers are enabled. Helpers turn alarms into whole minutes from now and read the
 * text of the notification shown for the city.
 */
package ru.noties.sunandclouds.log;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.noties.sunandclouds.R;
import ru.noties.sunandclouds.model.Fixtures;
import ru.noties.sunandclouds.model.WeatherModel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.noties.sunandclouds.model.Fixtures.alarms;
import static ru.noties.sunandclouds.model.Fixtures.json;
import static ru.noties.sunandclouds.model.Fixtures.notifications;
import static ru.noties.sunandclouds.model.Fixtures.waitFor;
import static ru.noties.sunandclouds.model.Fixtures.weather;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final int CITY = 7;
    private static final long MINUTE = 60000L;

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the dispatcher adds paths on the server's thread while the test reads
     * them on its own.
     */
    private final List<String> mPaths = Collections.synchronizedList(new ArrayList<>());
    private MockWebServer mServer;
    /**
     * Volatile so that a value set by a test is seen by the dispatcher thread.
     */
    private volatile boolean mFail;

    @Before
    public void setUp() throws Exception {
        mServer = Fixtures.startApi();
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                mPaths.add(request.getPath());
                if (mFail) {
                    return new MockResponse().setResponseCode(500);
                }
                // The forecast entry has id 0 inside a response whose city id is 7. The
                // current-weather answer carries 293.15 K, which shows as 20°C.
                return request.getPath().startsWith("/data/2.5/forecast")
                        ? json("{\"city\":{\"id\":" + CITY + "},\"list\":[" + weather(0, "", "", 290F, "01n", 3) + "]}")
                        : json(weather(CITY, "London", "GB", 293.15F, "01d", 0.1));
            }
        });
        // the chosen city, its weather from 6 minutes ago, updates on
        Fixtures.storeCity(CITY, "London", "GB", 280F, -0.1);
        SNCPrefs.get().setOn(true);
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    @Test
    public void scheduledUpdate_fetchesStoresNotifiesAndSchedulesTheNext() throws Exception {
        Fixtures.setNetwork(ConnectivityManager.TYPE_WIFI);
        runUpdate();
        waitFor(() -> alarmsIn().size() == 2);

        // Both calls went out for city 7 with the configured key as APPID.
        assertTrue(mPaths.contains("/data/2.5/weather?id=7&APPID=YOUR_OPENWEATHERMAP_API_KEY"));
        assertTrue(mPaths.contains("/data/2.5/forecast?id=7&APPID=YOUR_OPENWEATHERMAP_API_KEY"));
        // The current row from the response is the row picked as nearest to now.
        assertEquals(293.15F, WeatherModel.create().getRelevantWeatherObject(CITY).getKelvinTemp(), 0.01F);
        assertTrue(CityPrefs.create(CITY).getWeatherLastUpdate() > 0L);
        assertTrue(CityPrefs.create(CITY).getForecastLastUpdate() > 0L);
        // 293.15 K minus 273.15 rounds to 20 in Celsius.
        assertEquals("20°C", notificationText());
        // 30 minutes is the default update interval, MINS_30; two alarms are armed after a
        // successful run.
        assertEquals(Arrays.asList(30L, 180L), alarmsIn());
    }

    @Test
    public void scheduledUpdate_keepsTheStoredWeatherAndRetriesAfterAFailure() throws Exception {
        Fixtures.setNetwork(ConnectivityManager.TYPE_WIFI);
        mFail = true;
        runUpdate();
        waitFor(() -> alarmsIn().size() == 2);

        // The stored 280 K row is kept, and the weather update time stays unset.
        assertEquals(280F, WeatherModel.create().getRelevantWeatherObject(CITY).getKelvinTemp(), 0.01F);
        assertEquals(0L, CityPrefs.create(CITY).getWeatherLastUpdate());
        // 280 minus 273.15 is 6.85, which rounds to 7.
        assertEquals("7°C", notificationText());
        // After a failure, both alarms retry in 5 minutes instead of at the usual intervals.
        assertEquals(Arrays.asList(5L, 5L), alarmsIn());
    }

    @Test
    public void scheduledUpdate_skipsWeatherUpdatedWithinTheInterval() throws Exception {
        Fixtures.setNetwork(ConnectivityManager.TYPE_WIFI);
        // 29 minutes ago is inside the 30-minute default, so the weather alarm sent next must
        // start nothing.
        CityPrefs.create(CITY).setWeatherLastUpdate(System.currentTimeMillis() - 29 * MINUTE);
        UpdateReceiver.getPendingIntent(mApp, CITY, Type.WEATHER).send();
        // a forced update sent afterwards starts the service, and must be the only one to do so
        UpdateReceiver.getPendingIntent(mApp, CITY, null).send();
        waitFor(() -> shadowOf(mApp).peekNextStartedService() != null);

        // The only service started is the forced one, which has no weather-type extra, and none
        // follows it.
        assertFalse(shadowOf(mApp).getNextStartedService().hasExtra("arg.WeatherType"));
        assertNull(shadowOf(mApp).peekNextStartedService());
    }

    @Test
    public void offline_waitsForANetworkAndDrawsTheStoredRowNearestToNow() throws Exception {
        // Wi-Fi only, on a mobile network; a current row 5 h old and a forecast row 1 h ahead
        Fixtures.setNetwork(ConnectivityManager.TYPE_MOBILE);
        final WeatherModel model = WeatherModel.create();
        model.cleanUpWeather(CITY);
        // The forecast row, at 293.15 K and 1 h away, is nearer to now than the current row 5 h
        // old, so the notification reads 20°C.
        model.saveWeatherObject(Fixtures.row(CITY, 280F, -5, false));
        model.saveForecast(Collections.singletonList(Fixtures.row(CITY, 293.15F, 1, true)));

        UpdateReceiver.getPendingIntent(mApp, CITY, null).send();
        waitFor(() -> alarmsIn().size() == 1);
        // With Wi-Fi required and only a mobile network up, no service starts; the network and
        // offline receivers are enabled instead.
        assertNull(shadowOf(mApp).peekNextStartedService());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(NetworkReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(OfflineUpdateReceiver.class));
        assertEquals("20°C", notificationText());
        // The single alarm is the offline one, 30 minutes ahead.
        assertEquals(30L, (long) alarmsIn().get(0));

        // the offline alarm redraws and arms itself again
        notifications().cancelAll();
        // getNextScheduledAlarm removes the alarm from the shadow, so the size check below counts
        // only the alarm re-armed by sending it.
        final ScheduledAlarm offline = shadowOf(alarms()).getNextScheduledAlarm();
        offline.operation.send();
        waitFor(() -> alarmsIn().size() == 1);
        assertEquals("20°C", notificationText());

        // a Wi-Fi connection switches the receivers off and schedules an update in a second
        shadowOf(alarms()).getNextScheduledAlarm();
        Fixtures.setNetwork(ConnectivityManager.TYPE_WIFI);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idles the main looper so the broadcast is delivered before the receiver states are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(NetworkReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(OfflineUpdateReceiver.class));
        final long in = shadowOf(alarms()).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        // The update is due within one second of now.
        assertTrue(in > 0L && in <= 1000L);
    }

    @Test
    public void boot_showsTheNotificationAndSchedulesAnUpdateOnlyWhenOn() {
        // off, the boot does nothing: no sign of it once a later boot, on and for another city, is done
        SNCPrefs.get().setOn(false);
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        Fixtures.storeCity(8, "Paris", "FR", 293.15F, -0.1);
        SNCPrefs.get().setOn(true);
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        waitFor(() -> shadowOf(alarms()).peekNextScheduledAlarm() != null);
        final long in = shadowOf(alarms()).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(in > 0L && in <= 1000L);
        // The 293.15 K stored for city 8 shows as 20°C.
        assertEquals("20°C", shadowOf(notifications()).getNotification(8).extras.getString(Notification.EXTRA_TEXT));
        // There is exactly one notification, city 8's, so the first boot, made while off, drew
        // none for city 7.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void notification_showsCityTemperatureAndIcon_andItsClickUpdates() {
        Fixtures.storeCity(CITY, "London", "GB", 293.15F, 0.05);
        NotificationController.show(CITY);
        final Notification notification = shadowOf(notifications()).getNotification(CITY);
        assertEquals("London, GB", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("20°C", notification.extras.getString(Notification.EXTRA_TEXT));
        // The small icon follows the rounded temperature, so 20°C picks ic_stat_20.
        assertEquals(R.drawable.ic_stat_20, notification.getSmallIcon().getResId());
        final Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        // A click sends the same update action with the city id that an alarm does.
        assertEquals("ru.noties.sunandclouds.ACTION_UPDATE", click.getAction());
        assertEquals(CITY, click.getIntExtra("arg.CityId", -1));

        Fixtures.storeCity(CITY, "London", "GB", 268.15F, 0.01);
        NotificationController.show(CITY);
        // 268.15 K is -5°C, which is drawn by ic_stat_5_.
        assertEquals(R.drawable.ic_stat_5_, shadowOf(notifications()).getNotification(CITY).getSmallIcon().getResId());
    }

    /**
     * Sends the forced update as an alarm or a click does, then runs the service it starts.
     */
    private void runUpdate() throws Exception {
        UpdateReceiver.getPendingIntent(mApp, CITY, null).send();
        waitFor(() -> shadowOf(mApp).peekNextStartedService() != null);
        // Robolectric records started services without running them, so the service is built and
        // started here with the intent the receiver produced.
        Robolectric.buildService(UpdateService.class, shadowOf(mApp).getNextStartedService()).create().startCommand(0, 1);
    }

    /**
     * The scheduled alarms, in minutes from now, rounded.
     */
    private static List<Long> alarmsIn() {
        final List<Long> list = new ArrayList<>();
        for (final ScheduledAlarm alarm: shadowOf(alarms()).getScheduledAlarms()) {
            // Trigger time minus now, divided by a minute and rounded, so an alarm 29.9 minutes
            // away reads 30.
            list.add(Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / (double) MINUTE));
        }
        // Sorted so the checks do not depend on the order the alarms were set.
        Collections.sort(list);
        return list;
    }

    private int state(Class<?> receiver) {
        return mApp.getPackageManager().getComponentEnabledSetting(new ComponentName(mApp, receiver));
    }

    private static String notificationText() {
        final Notification notification = shadowOf(notifications()).getNotification(CITY);
        // Null when no notification is shown for the city.
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }
}
