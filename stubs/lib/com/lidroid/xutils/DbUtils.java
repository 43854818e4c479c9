// Stand-in for lidroid xUtils 2's com.lidroid.xutils.DbUtils (not the library; no registry serves
// xUtils 2). Written from the app's calls: a small reflective ORM over android.database.sqlite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One SQLite database file of the app, storing plain objects.
 * <ul>
 * <li>Table: the class's {@link Table} name, else its full name with '.' and '$' as '_'.</li>
 * <li>Columns: the class's (and superclasses') non-static, non-transient fields of type
 * boolean/byte/short/int/long/float/double (or boxed), String, byte[] or java.util.Date; the
 * column is named after the field. Fields of other types are not stored.</li>
 * <li>Key: the field marked {@link Id} (its column as named there), else a field named
 * {@code id}. An int/long key is INTEGER PRIMARY KEY AUTOINCREMENT: 0 means "not stored yet",
 * and the new key is set back on the object after insert. With {@link NoAutoIncrement}, or of
 * another type, it is a plain PRIMARY KEY stored as given.</li>
 * <li>Entities need a no-argument constructor (any visibility) to be read back.</li>
 * </ul>
 * Writes create the table when it is missing; reads of a missing table find nothing. Every
 * failure surfaces as {@link DbException}.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /** One instance per database file (keyed by its path), as every caller opens its file once and keeps it. */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();

    private final SQLiteDatabase database;
    private volatile boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /**
     * Opens (or creates) the database file. When an existing file has another version, the
     * listener is called with both versions before the new version is recorded.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener dbUpgradeListener) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils db = INSTANCES.get(path);
        if (db == null) {
            db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener, this stub leaves an existing file's tables as they are. xUtils 2
            // drops every table of the database when the version changes and no upgrade listener
            // is given.
            if (oldVersion != 0 && dbUpgradeListener != null) {
                dbUpgradeListener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** When true, the batch writes (saveOrUpdateAll) run in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    // ---------------------------------------------------------------- tables

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `")
                .append(table.name).append("` (");
        boolean first = true;
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            Field field = column.getValue();
            if (!first) sql.append(", ");
            first = false;
            sql.append('`').append(column.getKey()).append("` ").append(sqlType(field.getType()));
            if (field == table.idField) {
                sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        exec(sql.toString());
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        return tableExists(table(entityType));
    }

    public void dropTable(Class<?> entityType) throws DbException {
        exec("DROP TABLE IF EXISTS `" + table(entityType).name + "`");
    }

    // ---------------------------------------------------------------- writes

    /** Inserts the entity as a new row (a set id is kept; a clash with an existing row fails). */
    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    /**
     * Inserts the entity, or replaces the row with the same id when its id is set. A List is
     * taken as its elements (the app passes a list here as well as to saveOrUpdateAll).
     */
    public void saveOrUpdate(Object entity) throws DbException {
        if (entity instanceof List) {
            saveOrUpdateAll((List<?>) entity);
        } else {
            insert(entity, true);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        // Only this batch method honours the transaction flag in this stub. In xUtils 2, every
        // write, including save, saveOrUpdate, update and delete, begins its own transaction when
        // transactions are allowed.
        boolean transaction = allowTransaction;
        try {
            if (transaction) database.beginTransaction();
            for (Object entity : entities) {
                insert(entity, true);
            }
            if (transaction) database.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (transaction) database.endTransaction();
        }
    }

    /**
     * Writes the named columns (all but the id when none are named) of the entity into every row
     * the condition matches.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames)
            throws DbException {
        TableInfo table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        List<String> names = new ArrayList<>();
        if (updateColumnNames == null || updateColumnNames.length == 0) {
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                if (column.getValue() != table.idField) names.add(column.getKey());
            }
        } else {
            for (String name : updateColumnNames) {
                String column = table.columnName(name);
                if (column == null) {
                    throw new DbException("no column " + name + " in " + table.name);
                }
                names.add(column);
            }
        }
        if (names.isEmpty()) return;
        StringBuilder sql = new StringBuilder("UPDATE `").append(table.name).append("` SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) sql.append(", ");
            sql.append('`').append(names.get(i)).append("` = ?");
            args.add(read(table.columns.get(names.get(i)), entity));
        }
        appendWhere(sql, args, whereBuilder);
        execUpdateDelete(sql.toString(), args);
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = table(entityType);
        if (!tableExists(table)) return;
        StringBuilder sql = new StringBuilder("DELETE FROM `").append(table.name).append('`');
        List<Object> args = new ArrayList<>();
        appendWhere(sql, args, whereBuilder);
        execUpdateDelete(sql.toString(), args);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = table(entityType);
        if (table.idField == null) throw new DbException(table.name + " has no key column");
        if (!tableExists(table)) return;
        execUpdateDelete("DELETE FROM `" + table.name + "` WHERE `" + table.idColumn + "` = ?",
                Collections.singletonList(idValue));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        if (!tableExists(table)) return;
        execUpdateDelete("DELETE FROM `" + table.name + "`", Collections.emptyList());
    }

    // ---------------------------------------------------------------- reads

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query(selector, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** Every matching row, in the selector's order and limit; empty when none. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, selector.getLimit());
    }

    public long count(Selector selector) throws DbException {
        TableInfo table = table(selector.getEntityType());
        if (!tableExists(table)) return 0;
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM `").append(table.name).append('`');
        List<Object> args = new ArrayList<>();
        appendWhere(sql, args, selector.getWhereBuilder());
        try (Cursor cursor = rawQuery(sql.toString(), args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Runs the query with its values bound; the caller closes the cursor. */
    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        try {
            return rawQuery(sqlInfo.getSql(), Arrays.asList(sqlInfo.getBindArgs()));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- internals

    private <T> List<T> query(Selector selector, int limit) throws DbException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) selector.getEntityType();
        TableInfo table = table(type);
        List<T> result = new ArrayList<>();
        // In this stub, a missing table yields an empty list, so findAll never returns null.
        // xUtils 2's findAll returns null when the entity's table does not exist, and callers
        // written for it check for that.
        if (!tableExists(table)) return result;
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(table.name).append('`');
        List<Object> args = new ArrayList<>();
        appendWhere(sql, args, selector.getWhereBuilder());
        if (!selector.getOrderBy().isEmpty()) sql.append(" ORDER BY ").append(selector.getOrderBy());
        if (limit > 0) sql.append(" LIMIT ").append(limit);
        try (Cursor cursor = rawQuery(sql.toString(), args)) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = table.columnName(cursor.getColumnName(i));
                    if (column != null) write(table.columns.get(column), entity, cursor, i);
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    private void insert(Object entity, boolean replace) throws DbException {
        TableInfo table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        Object id = table.idField == null ? null : read(table.idField, entity);
        boolean newAutoId = table.autoId && (id == null || ((Number) id).longValue() == 0);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            Field field = column.getValue();
            if (field == table.idField && newAutoId) continue;
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append('`').append(column.getKey()).append('`');
            marks.append('?');
            args.add(read(field, entity));
        }
        String sql = (replace ? "INSERT OR REPLACE INTO `" : "INSERT INTO `") + table.name + "` ("
                + names + ") VALUES (" + marks + ")";
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            bind(statement, args);
            long rowId = statement.executeInsert();
            if (rowId == -1) throw new DbException("insert into " + table.name + " failed");
            // In this stub, the new key is written back for save as well as saveOrUpdate. In
            // xUtils 2, plain save leaves the entity's id untouched, and saveBindingId and
            // saveOrUpdate set it.
            if (newAutoId) {
                Field idField = table.idField;
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(entity, (int) rowId);
                } else {
                    idField.set(entity, rowId);
                }
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void execUpdateDelete(String sql, List<Object> args) throws DbException {
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            bind(statement, args);
            statement.executeUpdateDelete();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(TableInfo table) throws DbException {
        try (Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.name})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Queries bind their values as text; SQLite's column affinity compares numbers as numbers. */
    private Cursor rawQuery(String sql, List<Object> args) {
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = sqlValue(args.get(i));
            values[i] = value == null ? null : String.valueOf(value);
        }
        return database.rawQuery(sql, values);
    }

    private static void appendWhere(StringBuilder sql, List<Object> args, WhereBuilder whereBuilder) {
        if (whereBuilder == null || whereBuilder.getSql().isEmpty()) return;
        sql.append(" WHERE ").append(whereBuilder.getSql());
        args.addAll(whereBuilder.getArgs());
    }

    private static void bind(SQLiteStatement statement, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = sqlValue(args.get(i));
            int index = i + 1;
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Long) {
                statement.bindLong(index, (Long) value);
            } else if (value instanceof Double) {
                statement.bindDouble(index, (Double) value);
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else {
                statement.bindString(index, value.toString());
            }
        }
    }

    /** A Java value as SQLite stores it: whole numbers, booleans and dates as long, decimals as double. */
    private static Object sqlValue(Object value) {
        if (value instanceof Boolean) return ((Boolean) value) ? 1L : 0L;
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Float || value instanceof Double) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Character) return value.toString();
        return value;
    }

    private static Object read(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void write(Field field, Object entity, Cursor cursor, int index)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) field.set(entity, null);
            return;
        }
        if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        } else if (type == Date.class) {
            field.set(entity, new Date(cursor.getLong(index)));
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == byte[].class) return "BLOB";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static boolean isColumnType(Class<?> type) {
        return (type.isPrimitive() && type != char.class && type != void.class)
                || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class || type == Float.class
                || type == Double.class || type == String.class || type == byte[].class
                || type == Date.class;
    }

    private static TableInfo table(Class<?> entityType) {
        return TABLES.computeIfAbsent(entityType, TableInfo::new);
    }

    /** Table name, columns (column name to field, in field order) and key. */
    private static final class TableInfo {
        final String name;
        final Map<String, Field> columns = new LinkedHashMap<>();
        /** Lower-case column name to column name: SQLite names are case-insensitive. */
        private final Map<String, String> byLowerCase = new HashMap<>();
        final Field idField;
        final String idColumn;
        final boolean autoId;

        TableInfo(Class<?> type) {
            Table annotation = type.getAnnotation(Table.class);
            name = annotation != null && !annotation.name().isEmpty()
                    ? annotation.name()
                    : type.getName().replace('.', '_').replace('$', '_');
            Field marked = null;
            String markedColumn = null;
            Field named = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || !isColumnType(field.getType())) {
                        continue;
                    }
                    Id id = field.getAnnotation(Id.class);
                    // In this stub, a column's name comes only from Id or from the field's name.
                    // xUtils 2 also honours its Column annotation, which names the column, and it
                    // stores char fields too.
                    String column = id != null && !id.column().isEmpty() ? id.column() : field.getName();
                    String key = column.toLowerCase(Locale.ROOT);
                    if (byLowerCase.containsKey(key)) continue;
                    field.setAccessible(true);
                    byLowerCase.put(key, column);
                    columns.put(column, field);
                    if (id != null && marked == null) {
                        marked = field;
                        markedColumn = column;
                    } else if (column.equals("id") && named == null) {
                        named = field;
                    }
                }
            }
            idField = marked != null ? marked : named;
            idColumn = marked != null ? markedColumn : named != null ? "id" : null;
            Class<?> idType = idField == null ? null : idField.getType();
            autoId = (idType == int.class || idType == Integer.class
                    || idType == long.class || idType == Long.class)
                    && idField.getAnnotation(NoAutoIncrement.class) == null;
        }

        /** The column's name as declared, or null when the table has no such column. */
        String columnName(String anyCase) {
            return byLowerCase.get(anyCase.toLowerCase(Locale.ROOT));
        }
    }
}
