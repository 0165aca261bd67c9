/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the members this
 * app calls, written from its callers.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.Date;

/**
 * A condition "column op ?" whose value DbUtils binds as a parameter.
 */
public class WhereBuilder {
    private final String clause;
    private final String arg;

    private WhereBuilder(String columnName, String op, Object value) {
        clause = "\"" + columnName + "\" " + op + " ?";
        arg = toArg(value);
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    /** The condition with a ? for its value. */
    public String getWhereClause() {
        return clause;
    }

    public String[] getWhereArgs() {
        return new String[]{arg};
    }

    /** A value as stored: a boolean as 1 or 0, a date as its milliseconds. */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}
