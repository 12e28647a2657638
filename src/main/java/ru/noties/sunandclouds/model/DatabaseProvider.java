/*
 * Opens and closes a database; each open must be followed by one close.
 */
package ru.noties.sunandclouds.model;

import ru.noties.storm.DatabaseManager;

public interface DatabaseProvider {
    DatabaseManager open();
    void close();
}
