package ru.noties.sunandclouds.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private TaskManager() {}

    /**
     * Runs the task on the shared executor: execute, then onExceptionHandled for anything it
     * throws, then always onFinally.
     */
    public static void execute(final Task task) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Throwable t) {
                    task.onExceptionHandled(t);
                } finally {
                    task.onFinally();
                }
            }
        });
    }
}
