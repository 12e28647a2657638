package ru.noties.sunandclouds.model;

/**
 * Marker interface.
 */
public interface Service {}
