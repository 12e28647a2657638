/*
 * Stand-in for the Storm library of this app's maker, written from this app's calls only.
 */
package ru.noties.storm.query;

/**
 * A WHERE clause whose values are bound as parameters; booleans bind as 1 and 0.
 */
public class Selection {

    public static Selection eq(String column, Object value) {
        final Object arg = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
        return new Selection(column + " = ?", new String[]{String.valueOf(arg)});
    }

    private final String mWhere;
    private final String[] mArgs;

    private Selection(String where, String[] args) {
        mWhere = where;
        mArgs = args;
    }

    public Selection and(Selection other) {
        final String[] args = new String[mArgs.length + other.mArgs.length];
        System.arraycopy(mArgs, 0, args, 0, mArgs.length);
        System.arraycopy(other.mArgs, 0, args, mArgs.length, other.mArgs.length);
        return new Selection("(" + mWhere + ") AND (" + other.mWhere + ")", args);
    }

    public String getWhere() {
        return mWhere;
    }

    public String[] getArgs() {
        return mArgs;
    }
}
