// Part of the stand-in for ActiveAndroid (com.activeandroid, not served by any registry): the app's
// SQLite database "Application.db", where each Model class is a table named after the class and its
// instance fields are the columns, beside the "Id" key.
package com.activeandroid;

import android.app.ActivityThread;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Tables {

    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private Tables() {
    }

    /** The writable database with the table of type created. */
    static synchronized SQLiteDatabase open(Class<?> type) {
        if (sHelper == null) {
            Context context = ActivityThread.currentApplication();
            sHelper = new SQLiteOpenHelper(context, "Application.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (!sCreated.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            sCreated.add(type);
        }
        return db;
    }

    static String name(Class<?> type) {
        return type.getSimpleName();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    static ContentValues values(Model model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass())) {
            Object v = field.get(model);
            String name = field.getName();
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Boolean) {
                values.put(name, (Boolean) v ? 1 : 0);
            } else if (v instanceof Number) {
                if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, ((Number) v).longValue());
                }
            } else if (v instanceof String) {
                values.put(name, (String) v);
            } else {
                // Any other type, a Model field included, is stored as fastjson text here;
                // ActiveAndroid itself stores a related Model as its row Id and other types only
                // through a registered TypeSerializer.
                values.put(name, JSON.toJSONString(v));
            }
        }
        return values;
    }

    /**
     * The rows of type's table matching where (with ? placeholders filled from args, or all rows
     * when where is null), in the order orderBy gives (or table order when null).
     */
    public static <T extends Model> List<T> select(Class<T> type, String where, Object[] args, String orderBy) {
        String[] params = new String[args == null ? 0 : args.length];
        for (int i = 0; i < params.length; i++) {
            Object arg = args[i];
            params[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(name(type));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = open(type).rawQuery(sql.toString(), params);
        try {
            while (cursor.moveToNext()) {
                rows.add(read(type, cursor));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Reads the current row of cursor into a new instance of type. */
    private static <T extends Model> T read(Class<T> type, Cursor cursor) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T model = constructor.newInstance();
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(model, cursor.getShort(index));
            } else if (t == byte.class || t == Byte.class) {
                field.set(model, (byte) cursor.getInt(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else if (t == String.class) {
                field.set(model, cursor.getString(index));
            } else {
                field.set(model, JSON.parseObject(cursor.getString(index), field.getGenericType()));
            }
        }
        return model;
    }
}
