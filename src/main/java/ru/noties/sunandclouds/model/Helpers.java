/*
 * Small classes that mirror nested parts of the API JSON and that Gson fills by field name; the
 * private constructor keeps Helpers itself from being instantiated.
 */
package ru.noties.sunandclouds.model;

/*package*/ class Helpers {

    static class Coords {
        double lat, lon;
    }

    static class Status {
        int id;
        String icon, main, description;
    }

    private Helpers() {}

    static class WeatherMain {
        float temp;
    }

    static class Clouds {
        int all;
    }

    static class Sys {
        String country;
    }

    static class City {
        int id;
    }
}
