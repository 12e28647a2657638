/*
 * Loads the selected city together with its relevant weather for a support loader. The city id
 * comes from SNCPrefs, and values below 1 mean no city is selected. The result is null unless both
 * the city row and a weather object are found, so a city with no stored weather yields nothing.
 */
package ru.noties.sunandclouds.model;

import android.content.Context;
import android.net.Uri;

import ru.noties.storm.DatabaseManager;
import ru.noties.storm.Storm;
import ru.noties.storm.loader.AbsStormSupportLoader;
import ru.noties.storm.query.Selection;
import ru.noties.sunandclouds.log.SNCPrefs;

public class CityLoader extends AbsStormSupportLoader<CityObjectWithWeather> {

    public CityLoader(Context context, DatabaseManager manager) {
        super(context, manager);
    }

    @Override
    protected CityObjectWithWeather loadValue() {

        CityObjectWithWeather value = null;

        final SNCPrefs prefs = SNCPrefs.get();

        final long cityId = prefs.getCityId();

        if (cityId >= 1) {

            final Selection selection = Selection.eq(CityObject.COL_ID, cityId);
            // Queries through the loader's own DatabaseManager rather than SNCDatabase.open, so
            // this step makes no open or close call.
            final CityObject cityObject = Storm.newSelect(getManager())
                    .query(CityObject.class, selection);

            if (cityObject != null) {

                final WeatherModel weatherModel = WeatherModel.create();
                final WeatherObject weatherObject = weatherModel.getRelevantWeatherObject(cityObject.id);

                if (weatherObject != null) {
                    value = new CityObjectWithWeather(cityObject, weatherObject);
                }
            }
        }

        return value;
    }

    /**
     * Reloads whenever weather objects change.
     *
     * @return Uri
     */
    @Override
    protected Uri getNotificationUri() {
        return getManager().getNotificationUri(WeatherObject.class);
    }
}
