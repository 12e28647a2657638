/*
 * Stand-in for the Storm library of this app's maker, written from this app's calls only.
 */
package ru.noties.storm.exc;

/**
 * Unchecked; thrown when a write fails.
 */
public class StormException extends RuntimeException {

    public StormException(Throwable cause) {
        super(cause);
    }
}
