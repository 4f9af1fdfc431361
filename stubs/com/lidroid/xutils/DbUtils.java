// Stand-in for xUtils 2's DbUtils (the library is not served here): keeps entity objects in an SQLite
// database, one table per class, one column per plain field (int, long, boolean, float, double, String);
// a field "id" of type int or long is the auto-increment key. Static and transient fields are not stored.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    /** Each class's stored fields, found once. */
    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();

    private final SQLiteDatabase database;
    /** Tables this instance has created (or found existing); dropTable takes a class out again. */
    private final Set<Class<?>> createdTables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens the database; a stored version other than the configured one goes through the listener. */
    public static DbUtils create(DaoConfig config) {
        // Every call opens a new DbUtils, whereas xUtils 2 keeps one instance per database name
        // and hands it back on later create calls.
        SQLiteDatabase database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        DbUtils db = new DbUtils(database);
        int oldVersion = database.getVersion();
        if (oldVersion != config.dbVersion) {
            // With no listener the stored tables are kept here; xUtils 2 drops every table of the
            // database when the version changes and no listener is set.
            if (oldVersion != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(db, oldVersion, config.dbVersion);
            }
            database.setVersion(config.dbVersion);
        }
        return db;
    }

    public synchronized void close() {
        if (database.isOpen()) {
            database.close();
        }
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        // Only the selector's entity type is used; its where clause, order and limit are ignored,
        // while xUtils 2 builds the query from them.
        return findAll((Class<T>) selector.getEntityType());
    }

    /** Every row of the entity's table, or null when the table does not exist yet. */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            if (!tableExists(entityType)) {
                return null;
            }
            List<Field> fields = columns(entityType);
            List<T> result = new ArrayList<>();
            try (Cursor cursor = database.query(table(entityType), null, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    T entity = entityType.getDeclaredConstructor().newInstance();
                    for (Field f : fields) {
                        int i = cursor.getColumnIndex(f.getName());
                        if (i >= 0 && !cursor.isNull(i)) {
                            read(cursor, i, f, entity);
                        }
                    }
                    result.add(entity);
                }
            }
            return result;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        try {
            database.execSQL("DROP TABLE IF EXISTS \"" + table(entityType) + "\"");
            createdTables.remove(entityType);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            insert(entity);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        try {
            createTableIfNotExist(entity.getClass());
            Field id = idField(entity.getClass());
            database.delete(table(entity.getClass()), "id = ?", new String[]{String.valueOf(id.getLong(entity))});
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity and writes the new row id into its id field. */
    public synchronized boolean saveBindingId(Object entity) throws DbException {
        return entity != null && insert(entity) > 0;
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        try {
            createTableIfNotExist(entity.getClass());
            Field id = idField(entity.getClass());
            long key = id.getLong(entity);
            if (key > 0 && database.update(table(entity.getClass()), values(entity), "id = ?", new String[]{String.valueOf(key)}) > 0) {
                return;
            }
            insert(entity);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            saveOrUpdate(entity);
        }
    }

    private long insert(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            ContentValues values = values(entity);
            Field id = idField(entity.getClass());
            if (id.getLong(entity) <= 0) {
                values.remove("id");
            }
            long rowId = database.insertOrThrow(table(entity.getClass()), null, values);
            if (id.getType() == int.class) {
                id.setInt(entity, (int) rowId);
            } else {
                id.setLong(entity, rowId);
            }
            return rowId;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Class<?> entityType) {
        try (Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(entityType)})) {
            return c.moveToFirst();
        }
    }

    private void createTableIfNotExist(Class<?> entityType) {
        if (createdTables.contains(entityType)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(entityType))
                .append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(entityType)) {
            if (!f.getName().equals("id")) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
        }
        database.execSQL(sql.append(")").toString());
        createdTables.add(entityType);
    }

    private static String table(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    private static Field idField(Class<?> entityType) throws NoSuchFieldException {
        for (Field f : columns(entityType)) {
            if (f.getName().equals("id")) {
                return f;
            }
        }
        throw new NoSuchFieldException("no id field in " + entityType.getName());
    }

    private static List<Field> columns(Class<?> entityType) {
        return COLUMNS.computeIfAbsent(entityType, DbUtils::findColumns);
    }

    private static List<Field> findColumns(Class<?> entityType) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Any other field type, such as Date or byte[], is skipped without a column here, whereas
     * xUtils 2 stores such types through its column converters.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        return null;
    }

    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Object value = f.get(entity);
            String k = f.getName();
            if (value == null) {
                v.putNull(k);
            } else if (value instanceof Boolean) {
                v.put(k, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Short) {
                v.put(k, ((Number) value).intValue());
            } else if (value instanceof Long) {
                v.put(k, (Long) value);
            } else if (value instanceof Float || value instanceof Double) {
                v.put(k, ((Number) value).doubleValue());
            } else {
                v.put(k, value.toString());
            }
        }
        return v;
    }

    private static void read(Cursor c, int i, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(entity, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, c.getShort(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, c.getDouble(i));
        } else {
            f.set(entity, c.getString(i));
        }
    }
}
