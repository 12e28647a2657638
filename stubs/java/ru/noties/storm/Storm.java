/*
 * Stand-in for the Storm library of this app's maker, written from this app's calls only.
 */
package ru.noties.storm;

import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

import ru.noties.storm.exc.StormException;
import ru.noties.storm.query.Selection;

/**
 * Entry point for reads and writes through a DatabaseManager.
 */
public class Storm {

    private Storm() {}

    public static Select newSelect(DatabaseManager manager) {
        return new Select(manager);
    }

    public static Insert newInsert(DatabaseManager manager) {
        return new Insert(manager);
    }

    public static Update newUpdate(DatabaseManager manager) {
        return new Update(manager);
    }

    public static Delete newDelete(DatabaseManager manager) {
        return new Delete(manager);
    }

    public static class Select {

        private final DatabaseManager mManager;

        private Select(DatabaseManager manager) {
            mManager = manager;
        }

        /**
         * The first matching row, or null.
         */
        public <T> T query(Class<T> table, Selection selection) {
            final List<T> list = read(table, selection.getWhere(), selection.getArgs(), null, "1");
            return list.isEmpty() ? null : list.get(0);
        }

        public <T> List<T> queryList(Class<T> table, Selection selection) {
            return read(table, selection.getWhere(), selection.getArgs(), null, null);
        }

        public <T> List<T> queryList(Query query) {
            return read(query.mTable, null, null, query.mOrderBy, query.mLimit);
        }

        private <T> List<T> read(Class<?> table, String where, String[] args, String orderBy, String limit) {
            final TableInfo info = TableInfo.of(table);
            final List<T> list = new ArrayList<>();
            final Cursor cursor = mManager.getDatabase().query(info.name, null, where, args, null, null, orderBy, limit);
            try {
                while (cursor.moveToNext()) {
                    list.add(info.<T>fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
            return list;
        }
    }

    public static class Insert {

        private final DatabaseManager mManager;

        private Insert(DatabaseManager manager) {
            mManager = manager;
        }

        /**
         * @param assignPrimaryKey true lets SQLite assign the primary key, false keeps the value's own
         * @param notify true notifies the table's Uri
         * @return the new row id
         */
        public long insert(Object value, boolean assignPrimaryKey, boolean notify) {
            final TableInfo info = TableInfo.of(value.getClass());
            final long id;
            try {
                id = mManager.getDatabase().insertOrThrow(info.name, null, info.toValues(value, assignPrimaryKey));
            } catch (SQLException e) {
                throw new StormException(e);
            }
            if (notify) {
                mManager.notifyChange(value.getClass());
            }
            return id;
        }
    }

    public static class Update {

        private final DatabaseManager mManager;

        private Update(DatabaseManager manager) {
            mManager = manager;
        }

        /**
         * Writes the value's columns to the matching rows; returns their count.
         */
        public int update(Object value, Selection selection) {
            final TableInfo info = TableInfo.of(value.getClass());
            try {
                return mManager.getDatabase().update(info.name, info.toValues(value, false), selection.getWhere(), selection.getArgs());
            } catch (SQLException e) {
                throw new StormException(e);
            }
        }
    }

    public static class Delete {

        private final DatabaseManager mManager;

        private Delete(DatabaseManager manager) {
            mManager = manager;
        }

        public int delete(Class<?> table, Selection selection) {
            return mManager.getDatabase().delete(TableInfo.of(table).name, selection.getWhere(), selection.getArgs());
        }
    }
}
