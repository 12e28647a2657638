package ru.noties.sunandclouds.model;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ViewAnimator;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import ru.noties.sunandclouds.log.SNCPrefs;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers: the weather API on a MockWebServer, API JSON, stored cities, and waiting
 * for background work.
 */
public class Fixtures {

    /**
     * Lets ViewAnimator run its own code: Robolectric's shadow keeps the displayed child apart
     * from the field that ViewSwitcher.getNextView reads.
     */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    private Fixtures() {}

    /**
     * Starts a server and points the app at it.
     */
    public static MockWebServer startApi(MockResponse... responses) throws IOException {
        final MockWebServer server = new MockWebServer();
        for (final MockResponse response: responses) {
            server.enqueue(response);
        }
        server.start();
        System.setProperty("weather.api.url", server.url("/data/2.5").toString());
        return server;
    }

    public static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    /**
     * A weather object as the API returns it, its time now plus the given hours.
     */
    public static String weather(int id, String name, String country, float kelvin, String icon, double hours) {
        final long dt = (System.currentTimeMillis() + (long) (hours * 3600000L)) / 1000L;
        return String.format(Locale.US, "{\"id\":%d,\"name\":\"%s\",\"dt\":%d,\"coord\":{\"lat\":51.5,\"lon\":-0.12},"
                + "\"weather\":[{\"id\":500,\"main\":\"Rain\",\"description\":\"rain\",\"icon\":\"%s\"}],"
                + "\"main\":{\"temp\":%.2f},\"clouds\":{\"all\":40},\"sys\":{\"country\":\"%s\"}}",
                id, name, dt, icon, kelvin, country);
    }

    public static String find(String... objects) {
        return "{\"message\":\"accurate\",\"count\":" + objects.length + ",\"list\":[" + String.join(",", objects) + "]}";
    }

    /**
     * Stores a city with one current weather row, as choosing it does, and makes it the chosen
     * city.
     */
    public static void storeCity(int id, String name, String country, float kelvin, double hours) {
        final CityObject city = new CityObject();
        city.id = id;
        city.name = name;
        city.country = country;
        city.latitude = 51.5;
        city.longitude = -0.12;
        CityModel.create().save(city);
        WeatherModel.create().saveWeatherObject(row(id, kelvin, hours, false));
        SNCPrefs.get().setCityId(id);
    }

    public static WeatherObject row(int cityId, float kelvin, double hours, boolean isForecast) {
        final WeatherObject object = new WeatherObject();
        object.cityId = cityId;
        object.kelvinTemp = kelvin;
        object.statusName = "10d";
        object.when = System.currentTimeMillis() + (long) (hours * 3600000L);
        object.isForecast = isForecast;
        return object;
    }

    /**
     * Makes a connected network of the given ConnectivityManager type the active one.
     */
    public static void setNetwork(int type) {
        final ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 10000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
