/*
 * Drives MainActivity end to end under Robolectric. It covers the start state, city search by name
 * and by location, choosing a city, turning updates on and off, and the option rows. The weather
 * API is a MockWebServer from Fixtures.startApi, which answers queued responses in order. Stored
 * cities come from Fixtures.storeCity. Background work is awaited with Fixtures.waitFor, which
 * idles the main looper until a condition holds. Each test starts the activity through start(),
 * which keeps its controller for tearDown to pause, stop and destroy, and tearDown also shuts down
 * any server.
 */
package ru.noties.sunandclouds.view;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;

import ru.noties.sunandclouds.R;
import ru.noties.sunandclouds.SNCApplication;
import ru.noties.sunandclouds.UpdateInterval;
import ru.noties.sunandclouds.log.SNCPrefs;
import ru.noties.sunandclouds.log.Scheduler;
import ru.noties.sunandclouds.log.Type;
import ru.noties.sunandclouds.model.CityModel;
import ru.noties.sunandclouds.model.Fixtures;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.noties.sunandclouds.model.Fixtures.alarms;
import static ru.noties.sunandclouds.model.Fixtures.find;
import static ru.noties.sunandclouds.model.Fixtures.json;
import static ru.noties.sunandclouds.model.Fixtures.notifications;
import static ru.noties.sunandclouds.model.Fixtures.waitFor;
import static ru.noties.sunandclouds.model.Fixtures.weather;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Fixtures.RealViewAnimator.class)
public class ScreenTest {

    /**
     * Action of the broadcast expected first among the app's broadcast intents, once updates are
     * turned on or the interval changes.
     */
    private static final String UPDATE = "ru.noties.sunandclouds.ACTION_UPDATE";

    /**
     * Stays null in tests that need no API; tearDown shuts it down only when it is set.
     */
    private MockWebServer mServer;
    /**
     * Set by start(). Every test calls start(), and tearDown relies on this being set.
     */
    private ActivityController<MainActivity> mActivity;

    @After
    public void tearDown() throws Exception {
        // stopping unregisters the screen's controller from the events
        mActivity.pause().stop().destroy();
        if (mServer != null) {
            mServer.shutdown();
        }
    }

    @Test
    public void start_showsAppHeaderOffStateAndDefaults() {
        final MainActivity activity = start();

        assertTrue(RuntimeEnvironment.getApplication() instanceof SNCApplication);
        assertEquals("Sun and Clouds", text(header(activity), R.id.view_header_view_title));
        // These are the defaults with nothing stored: off, Wi-Fi only checked, Celsius, and a
        // 30-minute interval.
        assertEquals(activity.getString(R.string.fab_off_text), text(activity, R.id.fab_text));
        assertEquals(1F, activity.findViewById(R.id.base_turn_on_color).getAlpha(), 0F);
        assertTrue(((CheckBox) activity.findViewById(R.id.opt_wifi_only_compound_button)).isChecked());
        assertEquals("Celsius (°C)", text(activity, R.id.opt_temperature_subtitle));
        assertEquals("30 minutes", text(activity, R.id.opt_update_interval_subtitle));
        assertEquals("Update the weather", text(activity, R.id.opt_notification_subtitle));
    }

    @Test
    public void searchByName_showsLoadingThenTheFoundCities() throws Exception {
        // One find response with two cities. London has icon 10d and Londrina 01n, which the last
        // two asserts expect as the rain-day and clear-sky-night drawables.
        mServer = Fixtures.startApi(json(find(weather(1, "London", "GB", 293.15F, "10d", 0),
                weather(2, "Londrina", "BR", 300F, "01n", 0))));
        final AutoCompleteAdapter adapter = type(start(), "Lon");

        // The loading row from type() is replaced by result rows once the response arrives.
        // waitFor keeps idling the looper until then.
        waitFor(() -> adapter.getItem(0).getType() == AutoCompleteCityItem.Type.ITEM);
        // The typed text goes out as the q parameter of /find, under the base path that startApi
        // set. Further parameters follow the &.
        assertTrue(mServer.takeRequest().getPath().startsWith("/data/2.5/find?q=Lon&"));
        assertEquals(2, adapter.getCount());
        // Builds the second row directly, without a list, so its title and subtitle can be read
        // off it.
        final View row = adapter.getView(1, null, null);
        assertEquals("Londrina", text(row, R.id.view_autocomplete_view_title));
        assertEquals("BR", text(row, R.id.view_autocomplete_view_subtitle));
        assertEquals(R.drawable.ic_ws_rain_day, adapter.getItem(0).getIcon());
        assertEquals(R.drawable.ic_ws_clear_sky_night, adapter.getItem(1).getIcon());
    }

    @Test
    public void searchByName_showsNothingFoundForNoMatchAndForAnApiFailure() throws Exception {
        // Two responses are queued in order: an empty find result for the first query, then a 500
        // for the second. Both must end in the nothing-found row.
        mServer = Fixtures.startApi(json(find()), new MockResponse().setResponseCode(500));
        final MainActivity activity = start();

        final AutoCompleteAdapter adapter = type(activity, "Zzz");
        waitFor(() -> adapter.getItem(0).getType() == AutoCompleteCityItem.Type.NOTHING_FOUND);

        type(activity, "Yyy");
        waitFor(() -> adapter.getItem(0).getType() == AutoCompleteCityItem.Type.NOTHING_FOUND);
        // Each typed text sent exactly one request.
        assertEquals(2, mServer.getRequestCount());

        ((TextView) activity.findViewById(R.id.base_autocomplete)).setText("");
        // Clearing the field leaves the adapter with no rows at all, not even a loading row.
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void myLocation_offersTheCityAtTheLocation_orNothingWhenRefused() throws Exception {
        // Only one response is queued, and the final takeRequest reads the first request made. So
        // the refused and the settings attempts must send nothing to the API.
        mServer = Fixtures.startApi(json(weather(3, "Paris", "FR", 290F, "02d", 0)));
        final MainActivity activity = start();
        final AutoCompleteAdapter adapter = adapter(activity);

        // refused: nothing found
        activity.findViewById(R.id.base_my_location).performClick();
        // Reads the request code back from the shadow, so the denial answers the same request the
        // activity made.
        final int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> adapter.getCount() == 1 && adapter.getItem(0).getType() == AutoCompleteCityItem.Type.NOTHING_FOUND);

        // granted, but no location provider on: the location settings, and still nothing there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        adapter.setItems(null, true);
        activity.findViewById(R.id.base_my_location).performClick();
        // With both providers off, the activity asks for the location settings screen for a
        // result. Cancelling that must again end in nothing found.
        final ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        activity.onActivityResult(settings.requestCode, Activity.RESULT_CANCELED, null);
        waitFor(() -> adapter.getCount() == 1 && adapter.getItem(0).getType() == AutoCompleteCityItem.Type.NOTHING_FOUND);

        // granted, with a location
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Gives the now enabled GPS provider a location before the third click asks for one.
        shadowOf(manager).simulateLocation(location);
        activity.findViewById(R.id.base_my_location).performClick();

        waitFor(() -> adapter.getItem(0).getType() == AutoCompleteCityItem.Type.ITEM);
        assertEquals(1, adapter.getCount());
        assertEquals("Paris", adapter.getItem(0).getTitle());
        // The coordinates go out as lat and lon of /weather, exactly as set on the Location.
        assertTrue(mServer.takeRequest().getPath().startsWith("/data/2.5/weather?lat=48.85&lon=2.35&"));

    }

    @Test
    public void chooseCity_storesItAndShowsItInTheHeaderAndOnTheMap() throws Exception {
        // Paris (id 7) is stored and chosen, and updates are on, so starting the activity posts
        // notification 7. Choosing London from the find result must then move the header, the
        // stored choice, the notification and the map to id 1.
        mServer = Fixtures.startApi(json(find(weather(1, "London", "GB", 293.15F, "10d", 0))));
        Fixtures.storeCity(7, "Paris", "FR", 290F, 0);
        SNCPrefs.get().setOn(true);
        final MainActivity activity = start();
        assertTrue(shadowOf(notifications()).getNotification(7) != null);
        final AutoCompleteAdapter adapter = type(activity, "Lon");
        waitFor(() -> adapter.getItem(0).getType() == AutoCompleteCityItem.Type.ITEM);
        // Idles once more before the popup of results is clicked.
        shadowOf(getMainLooper()).idle();

        // Returns true only when the popup could perform the click. Row 0 is London.
        assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0));

        waitFor(() -> "London".equals(text(header(activity), R.id.view_header_view_title)));
        assertEquals("GB", text(header(activity), R.id.view_header_view_subtitle));
        assertEquals(1, SNCPrefs.get().getCityId());
        assertEquals("London", CityModel.create().getById(1).getName());
        // the other city's notification gives way to the chosen one's
        assertNull(shadowOf(notifications()).getNotification(7));
        assertTrue(shadowOf(notifications()).getNotification(1) != null);
        final ViewGroup map = activity.findViewById(R.id.map_view);
        // The map stub writes the camera target with four decimals, so the find fixture's lat 51.5
        // and lon -0.12 show as 51.5000, -0.1200.
        waitFor(() -> ((TextView) map.getChildAt(0)).getText().toString().startsWith("51.5000, -0.1200"));
    }

    @Test
    public void onOff_showsTheStateAndStartsOrStopsTheUpdates() {
        Fixtures.storeCity(7, "London", "GB", 293.15F, 0);
        // The active network is mobile, not Wi-Fi, while Wi-Fi only is checked by default.
        Fixtures.setNetwork(ConnectivityManager.TYPE_MOBILE);
        final MainActivity activity = start();

        activity.findViewById(R.id.fab).performClick();
        assertEquals(activity.getString(R.string.fab_on_text), text(activity, R.id.fab_text));
        // The notification is posted under the city id 7 and titled with the city name, a comma
        // and the country.
        assertEquals("London, GB", shadowOf(notifications()).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(UPDATE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // the forced update finds no Wi-Fi and arms the offline refresh
        waitFor(() -> !shadowOf(alarms()).getScheduledAlarms().isEmpty());
        // as an earlier update leaves it: the next forecast, armed under its own request code
        Scheduler.schedule(Type.FORECAST, 7, Duration.ofHours(3).toMillis());

        // Turning off must cancel both alarms, the offline refresh and the forecast, because the
        // list has to end up empty.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(activity.getString(R.string.fab_off_text), text(activity, R.id.fab_text));
        assertNull(shadowOf(notifications()).getNotification(7));
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        assertFalse(SNCPrefs.get().isOn());
    }

    @Test
    public void onOff_fallsBackToOffWithoutACity() {
        final MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        // Idles so that whatever the click posted has run before the switch is read.
        shadowOf(getMainLooper()).idle();

        // With no city stored, the click must leave the switch unchecked and post no notification.
        assertFalse(((CompoundButton) activity.findViewById(R.id.fab)).isChecked());
        assertEquals(activity.getString(R.string.fab_off_text), text(activity, R.id.fab_text));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void options_storeTheChoiceAndRedrawTheNotification() {
        Fixtures.storeCity(7, "London", "GB", 293.15F, 0);
        Fixtures.setNetwork(ConnectivityManager.TYPE_MOBILE);
        SNCPrefs.get().setOn(true);
        final MainActivity activity = start();

        // Position 1 of the temperature popup is Fahrenheit. 293.15 K is 20 °C, and 20 × 9 / 5 +
        // 32 gives 68 °F, which both the notification text and its small icon show.
        choose(activity, R.id.opt_temperature, 1);
        assertEquals("Fahrenheit (°F)", text(activity, R.id.opt_temperature_subtitle));
        Notification notification = shadowOf(notifications()).getNotification(7);
        assertEquals("68°F", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_68, notification.getSmallIcon().getResId());
        // The header's degree icon is waited for, not asserted straight away as the notification
        // is.
        waitFor(() -> shadowOf(((ImageView) header(activity).findViewById(R.id.view_header_view_degree_icon))
                .getDrawable()).getCreatedFromResId() == R.drawable.ic_stat_68);

        // Position 2 of the interval popup is 60 minutes. The change must also send the update
        // broadcast and arm an alarm.
        choose(activity, R.id.opt_update_interval, 2);
        assertEquals("60 minutes", text(activity, R.id.opt_update_interval_subtitle));
        assertEquals(UpdateInterval.MINS_60, SNCPrefs.get().getUpdateInterval());
        assertEquals(UPDATE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        waitFor(() -> !shadowOf(alarms()).getScheduledAlarms().isEmpty());

        // Position 1 of the notification popup makes the notification's content intent open
        // MainActivity.
        choose(activity, R.id.opt_notification, 1);
        notification = shadowOf(notifications()).getNotification(7);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A click on the Wi-Fi only row itself turns both the stored flag and the checkbox from
        // their default true to false.
        activity.findViewById(R.id.opt_wifi_only).performClick();
        assertFalse(SNCPrefs.get().isWiFiOnly());
        assertFalse(((CheckBox) activity.findViewById(R.id.opt_wifi_only_compound_button)).isChecked());
    }

    /**
     * Clicks the option row and picks the entry at that position in its popup.
     */
    private static void choose(MainActivity activity, int rowId, int position) {
        activity.findViewById(rowId).performClick();
        // Idles so that the row's popup is shown and is the latest popup window when it is read.
        shadowOf(getMainLooper()).idle();
        final ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Passes the child view at that position, with the position also used as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    private static AutoCompleteAdapter adapter(MainActivity activity) {
        return (AutoCompleteAdapter) ((AutoCompleteTextView) activity.findViewById(R.id.base_autocomplete)).getAdapter();
    }

    /**
     * Types the text; the loading row shows at once, and the query goes out after the debounce.
     */
    private static AutoCompleteAdapter type(MainActivity activity, String text) {
        final AutoCompleteTextView field = activity.findViewById(R.id.base_autocomplete);
        field.setText(text);
        final AutoCompleteAdapter adapter = (AutoCompleteAdapter) field.getAdapter();
        // The loading row must already be there straight after setText, before any idling.
        assertEquals(AutoCompleteCityItem.Type.LOADING, adapter.getItem(0).getType());
        // Advances 600 ms of main-looper time so the query is sent here. The caller waits for its
        // response.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        return adapter;
    }

    private MainActivity start() {
        // setup() runs create, start, postCreate, resume and visible. The extra idle runs what
        // those steps posted to the main looper.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return mActivity.get();
    }

    private static View header(MainActivity activity) {
        return ((ViewSwitcher) activity.findViewById(R.id.base_view_switcher)).getCurrentView();
    }

    private static String text(Object parent, int id) {
        // Takes either the activity or any view, so one helper reads text from the screen, the
        // header or a built row.
        final View view = parent instanceof MainActivity
                ? ((MainActivity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
