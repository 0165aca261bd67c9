/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the members this
 * app calls, written from its callers.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps entity objects in an SQLite file, a table per entity class. The columns are the fields
 * of the class and its superclasses, but static ones, @Transient ones and those of types other
 * than numbers, booleans, String, byte[] and Date. The key is the @Id field, else the field named
 * _id or id; an int or long key without @NoAutoIncrement is numbered by the database when it is 0
 * or null, and the number is set back on the entity. Values are always bound as parameters.
 */
public class DbUtils {
    private static final Map<String, DbUtils> instances = new HashMap<>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, Table> tables = new HashMap<>();
    private boolean allowTransaction;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * One instance a file: dbDir null means the app's database folder. When the file's version
     * differs from dbVersion the listener is told, then the version is stored.
     */
    public static synchronized DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        File file = dbDir == null ? context.getDatabasePath(dbName) : new File(dbDir, dbName);
        String key = file.getAbsolutePath();
        DbUtils db = instances.get(key);
        if (db == null || !db.database.isOpen()) {
            file.getParentFile().mkdirs();
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            instances.put(key, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // When the versions differ and no listener is given, this stub only stores the new
            // version and keeps every table. The library's DbUtils drops the database's tables in
            // that case.
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** Whether the calls that write many entities do so in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // ---- writing ----

    public void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        begin();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            commit();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /** Inserts the entity, or replaces the stored row with its key. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            insertOrReplace(entity);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        begin();
        try {
            for (Object entity : entities) {
                insertOrReplace(entity);
            }
            commit();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    private void insert(Object entity) throws DbException {
        Table table = table(entity.getClass());
        boolean numbered = table.isNumbered(entity);
        long rowId = database.insertOrThrow(table.name, null, table.values(entity, !numbered));
        if (numbered) {
            table.setId(entity, rowId);
        }
    }

    private void insertOrReplace(Object entity) throws DbException {
        Table table = table(entity.getClass());
        if (table.isNumbered(entity)) {
            insert(entity);
        } else {
            database.replaceOrThrow(table.name, null, table.values(entity, true));
        }
    }

    // ---- reading ----

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector.getEntityType(), selector.getWhereBuilder(), null);
    }

    /** The first matching entity, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> result = query(selector.getEntityType(), selector.getWhereBuilder(), "1");
        return result.isEmpty() ? null : result.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table table = table(entityType);
        return findFirst(Selector.from(entityType).where(table.id.getName(), "=", idValue));
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Class<?> entityType, WhereBuilder where, String limit) throws DbException {
        Table table = table(entityType);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query(table.name, null,
                where == null ? null : where.getWhereClause(),
                where == null ? null : where.getWhereArgs(), null, null, null, limit)) {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return result;
    }

    // ---- deleting ----

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = table(entityType);
        try {
            database.delete(table.name, whereBuilder.getWhereClause(), whereBuilder.getWhereArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        try {
            database.delete(table.name, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the stored rows with the keys of these entities. */
    public void deleteAll(List<?> entities) throws DbException {
        begin();
        try {
            for (Object entity : entities) {
                Table table = table(entity.getClass());
                database.delete(table.name, "\"" + table.id.getName() + "\" = ?",
                        new String[]{String.valueOf(table.get(table.id, entity))});
            }
            commit();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    // ---- transactions ----

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void commit() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    // ---- tables ----

    /** The table of the class, made on first use. */
    private Table table(Class<?> entityType) throws DbException {
        synchronized (tables) {
            Table table = tables.get(entityType);
            if (table == null) {
                table = new Table(entityType);
                try {
                    database.execSQL(table.createSql());
                } catch (SQLException e) {
                    throw new DbException(e);
                }
                tables.put(entityType, table);
            }
            return table;
        }
    }

    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<>();
        final Field id;
        final boolean autoIncrement;

        Table(Class<?> type) throws DbException {
            this.type = type;
            name = type.getName().replace('.', '_');
            Field idField = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (field.isAnnotationPresent(Id.class)) {
                        idField = field;
                    }
                }
            }
            for (String idName : new String[]{"_id", "id"}) {
                for (Field field : columns) {
                    if (idField == null && field.getName().equals(idName)) {
                        idField = field;
                    }
                }
            }
            if (idField == null) {
                throw new DbException("no id field in " + type.getName());
            }
            id = idField;
            Class<?> idType = id.getType();
            autoIncrement = !id.isAnnotationPresent(NoAutoIncrement.class) && (idType == int.class
                    || idType == Integer.class || idType == long.class || idType == Long.class);
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            sql.append('"').append(id.getName()).append('"')
                    .append(autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(id.getType()) + " PRIMARY KEY");
            for (Field field : columns) {
                if (field != id) {
                    sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
                }
            }
            return sql.append(')').toString();
        }

        /** Whether the database is to number this entity: an auto key that is 0 or null. */
        boolean isNumbered(Object entity) throws DbException {
            Object value = get(id, entity);
            return autoIncrement && (value == null || ((Number) value).longValue() == 0);
        }

        void setId(Object entity, long rowId) throws DbException {
            Class<?> idType = id.getType();
            try {
                if (idType == int.class || idType == Integer.class) {
                    id.set(entity, (int) rowId);
                } else {
                    id.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        Object get(Field field, Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        ContentValues values(Object entity, boolean withId) throws DbException {
            ContentValues values = new ContentValues();
            for (Field field : columns) {
                if (field == id && !withId) {
                    continue;
                }
                String column = field.getName();
                Object value = get(field, entity);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else {
                    values.put(column, value.toString());
                }
            }
            return values;
        }

        Object read(Cursor cursor) throws DbException {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> t = field.getType();
                    if (t == int.class || t == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (t == short.class || t == Short.class) {
                        field.set(entity, cursor.getShort(index));
                    } else if (t == byte.class || t == Byte.class) {
                        field.set(entity, (byte) cursor.getInt(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(entity, cursor.getInt(index) != 0);
                    } else if (t == float.class || t == Float.class) {
                        field.set(entity, cursor.getFloat(index));
                    } else if (t == double.class || t == Double.class) {
                        field.set(entity, cursor.getDouble(index));
                    } else if (t == byte[].class) {
                        field.set(entity, cursor.getBlob(index));
                    } else if (t == Date.class) {
                        field.set(entity, new Date(cursor.getLong(index)));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
        }

        /** The column type of a field type, or null for a type that is not stored. */
        static String sqlType(Class<?> t) {
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class || t == Date.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == String.class) {
                return "TEXT";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return null;
        }
    }
}
