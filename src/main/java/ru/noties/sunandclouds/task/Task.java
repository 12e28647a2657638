package ru.noties.sunandclouds.task;

/**
 * Work run off the main thread by TaskManager.
 */
public abstract class Task {

    public abstract void execute();

    /**
     * Called with anything execute throws.
     */
    protected void onExceptionHandled(Throwable t) {
    }

    /**
     * Called last, whether execute threw or not.
     */
    protected void onFinally() {
    }
}
