package ru.noties.sunandclouds.task;

/**
 * A task that reports its result as an event.
 */
public abstract class EventTask extends Task {

    protected void post(Object event) {
        EventManager.post(event);
    }
}
