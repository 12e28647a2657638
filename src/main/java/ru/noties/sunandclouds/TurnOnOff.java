package ru.noties.sunandclouds;

import ru.noties.sunandclouds.log.NetworkHandler;
import ru.noties.sunandclouds.log.Scheduler;

public class TurnOnOff {

    private TurnOnOff() {}

    /**
     * Switching off stops the pending update alarms and the network receivers; the caller cancels
     * the notification. Switching on needs nothing here.
     */
    public static void apply(boolean on) {
        if (!on) {
            Scheduler.cancelCurrent();
            NetworkHandler.disableNetworkReceiver();
        }
    }
}
