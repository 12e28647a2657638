/*
 * Stand-in for the Storm library of this app's maker, written from this app's calls only.
 */
package ru.noties.storm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.noties.storm.anno.Column;
import ru.noties.storm.anno.Default;
import ru.noties.storm.anno.PrimaryKey;
import ru.noties.storm.anno.Table;

/**
 * Maps a class annotated with Table onto its table: the fields with Column are its columns.
 */
/*package*/ class TableInfo {

    private static final Map<Class<?>, TableInfo> sCache = new ConcurrentHashMap<>();

    /*package*/ static TableInfo of(Class<?> table) {
        TableInfo info = sCache.get(table);
        if (info == null) {
            info = new TableInfo(table);
            sCache.put(table, info);
        }
        return info;
    }

    /*package*/ final String name;
    private final Class<?> mClass;
    private final List<Field> mFields = new ArrayList<>();

    private TableInfo(Class<?> table) {
        mClass = table;
        name = table.getAnnotation(Table.class).value();
        for (final Field field: table.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                mFields.add(field);
            }
        }
    }

    /*package*/ String createSql() {
        final StringBuilder builder = new StringBuilder("CREATE TABLE ").append(name).append(" (");
        for (int i = 0; i < mFields.size(); i++) {
            final Field field = mFields.get(i);
            builder.append(i == 0 ? "" : ", ").append(column(field)).append(' ').append(sqlType(field.getType()));
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                builder.append(" PRIMARY KEY");
            }
            final Default def = field.getAnnotation(Default.class);
            if (def != null) {
                builder.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(def.value()));
            }
        }
        return builder.append(')').toString();
    }

    /**
     * The value's columns; the primary key is left out when SQLite is to assign it.
     */
    /*package*/ ContentValues toValues(Object value, boolean withoutPrimaryKey) {
        final ContentValues values = new ContentValues();
        try {
            for (final Field field: mFields) {
                if (withoutPrimaryKey && field.isAnnotationPresent(PrimaryKey.class)) {
                    continue;
                }
                final Object v = field.get(value);
                final String column = column(field);
                if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column, ((Number) v).longValue());
                } else {
                    values.put(column, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /*package*/ <T> T fromCursor(Cursor cursor) {
        try {
            final Constructor<?> constructor = mClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            final Object value = constructor.newInstance();
            for (final Field field: mFields) {
                final int index = cursor.getColumnIndexOrThrow(column(field));
                final Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(value, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(value, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(value, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(value, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(value, cursor.getDouble(index));
                } else {
                    field.set(value, cursor.getString(index));
                }
            }
            //noinspection unchecked
            return (T) value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String column(Field field) {
        return field.getAnnotation(Column.class).value();
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return type == String.class ? "TEXT" : "INTEGER";
    }
}
