/*
 * Stand-in for the Storm library of this app's maker, written from this app's calls only.
 */
package ru.noties.storm;

import ru.noties.storm.query.Sorting;

/**
 * All rows of a table, ordered and limited.
 */
public class Query {

    /*package*/ final Class<?> mTable;
    /*package*/ String mLimit;
    /*package*/ String mOrderBy;

    public Query(Class<?> table) {
        mTable = table;
    }

    public Query limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    public Query orderBy(String column, Sorting sorting) {
        mOrderBy = column + " " + sorting.name();
        return this;
    }
}
