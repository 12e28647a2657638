package ru.noties.sunandclouds.model;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/*package*/ class ApiServiceImpl implements ApiService {

    /*package*/ static final String BASE_URL = "http://api.openweathermap.org/data/2.5";

    @Override
    public <S> S getService(final Class<S> serviceClazz) {
        // A new RestAdapter and OkHttp client are built on every call, with request logging off.
        // The system property weather.api.url, when set, points it at another server.
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("weather.api.url", BASE_URL))
                .setClient(new OkClient(new OkHttpClient()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        return restAdapter.create(serviceClazz);
    }
}
