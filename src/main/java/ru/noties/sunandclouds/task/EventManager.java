package ru.noties.sunandclouds.task;

import de.greenrobot.event.EventBus;

/**
 * Delivers events over the default EventBus: a subscriber's public onEventMainThread(X) gets X on
 * the main thread.
 */
public class EventManager {

    private EventManager() {}

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
