/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the members this
 * app calls, written from its callers.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * The rows of an entity class that DbUtils.findAll or findFirst reads.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The condition, or null for every row. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }
}
