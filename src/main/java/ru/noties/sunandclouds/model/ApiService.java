/*
 * Returns an implementation of the given service interface, such as CityService, that makes its
 * HTTP calls.
 */
package ru.noties.sunandclouds.model;

public interface ApiService {
    <S> S getService(Class<S> serviceClazz);
}
