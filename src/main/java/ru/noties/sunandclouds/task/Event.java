package ru.noties.sunandclouds.task;

/**
 * A value posted through EventManager.
 */
public class Event<T> {

    private T mValue;

    public T getValue() {
        return mValue;
    }

    /**
     * Returns this event, so that a task can write post(event.setValue(x)).
     */
    public Event<T> setValue(T value) {
        mValue = value;
        return this;
    }
}
