/*
 * Maps each bean class to one SQLite table named after its lower-cased simple class name. It runs
 * CREATE TABLE IF NOT EXISTS before every save, delete and find, and copies fields by reflection
 * both ways. save inserts and records the row id, or updates by that id. find rebuilds beans
 * through their no-argument constructor.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LitePal library (not served by any registry): only the members the app calls.
 * Base class of the stored beans. Each bean class has one table named after the class; its columns
 * are the bean's non-static, non-transient fields of simple types (String, numbers, boolean).
 * A field named "id" holds the row id, given by SQLite when the bean is first saved.
 */
public class DataSupport {

    /** Row id of this bean once saved or loaded, 0 before. */
    private transient long baseObjId;

    /** Inserts the bean (first save) or updates its row (later saves). */
    public boolean save() {
        Class<?> type = getClass();
        SQLiteDatabase db = LitePal.getDatabase();
        ensureTable(db, type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(type)) {
                if (!field.getName().equalsIgnoreCase("id")) {
                    putValue(values, quote(field.getName()), field.get(this));
                }
            }
            if (baseObjId > 0) {
                return db.update(tableName(type), values, "id = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long rowId = db.insert(tableName(type), null, values);
            if (rowId == -1) {
                return false;
            }
            baseObjId = rowId;
            Field idField = idField(type);
            if (idField != null) {
                setValue(idField, this, rowId);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** conditions[0] is the SQL where clause with "?" placeholders, the rest are its values. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = LitePal.getDatabase();
        ensureTable(db, modelClass);
        return db.delete(tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        SQLiteDatabase db = LitePal.getDatabase();
        ensureTable(db, modelClass);
        String selection = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName(modelClass), null, selection, args, null, null, "id");
        try {
            List<Field> fields = columnFields(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T bean = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(field, bean, readValue(cursor, index, field.getType()));
                    }
                }
                ((DataSupport) bean).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                result.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String tableName(Class<?> type) {
        return quote(type.getSimpleName().toLowerCase());
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields(type)) {
            if (!field.getName().equalsIgnoreCase("id")) {
                sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            }
        }
        // Unlike LitePal, which builds and upgrades tables from its litepal.xml mapping and
        // version, this stub only creates a missing table, so a field added to a bean after its
        // table exists gets no column.
        db.execSQL(sql.append(')').toString());
    }

    /** Stored fields of the bean class and its superclasses below DataSupport. */
    private static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columnFields(type)) {
            if (field.getName().equalsIgnoreCase("id")) {
                return field;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // Fields of any other type, such as java.util.Date, which LitePal stores, get no column
        // here and are neither saved nor loaded.
        return null;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getLong(index);
    }

    /** Sets a field, converting a Long/Double/Boolean read from the database to its own type. */
    private static void setValue(Field field, Object bean, Object value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (t == int.class || t == Integer.class) {
                value = n.intValue();
            } else if (t == long.class || t == Long.class) {
                value = n.longValue();
            } else if (t == short.class || t == Short.class) {
                value = n.shortValue();
            } else if (t == byte.class || t == Byte.class) {
                value = n.byteValue();
            } else if (t == float.class || t == Float.class) {
                value = n.floatValue();
            } else if (t == double.class || t == Double.class) {
                value = n.doubleValue();
            }
        }
        field.set(bean, value);
    }
}
