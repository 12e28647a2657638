package ru.noties.sunandclouds.model;

/*package*/ class WeatherObjectApiConverter {

    private WeatherObjectApiConverter() {}

    /**
     * City id from the object, time from dt in seconds, status from the first weather entry's icon
     * (null when there is none).
     */
    static WeatherObject convertFromAPI(final ApiWeatherObject object, final boolean isForecast) {
        final WeatherObject weatherObject = new WeatherObject();
        weatherObject.cityId = object.getId();
        weatherObject.when = object.getDt() * 1000L;
        weatherObject.kelvinTemp = object.getMain().temp;
        final Helpers.Status[] statuses = object.getStatuses();
        if (statuses != null && statuses.length > 0) {
            weatherObject.statusName = statuses[0].icon;
        }
        weatherObject.isForecast = isForecast;
        return weatherObject;
    }
}
