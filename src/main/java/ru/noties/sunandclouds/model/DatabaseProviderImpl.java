/*
 * Default provider, delegating to SNCDatabase's counted open and close.
 */
package ru.noties.sunandclouds.model;

import ru.noties.storm.DatabaseManager;

/*package*/ class DatabaseProviderImpl implements DatabaseProvider {

    @Override
    public DatabaseManager open() {
        return SNCDatabase.open();
    }

    @Override
    public void close() {
        SNCDatabase.close();
    }
}
