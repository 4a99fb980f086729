package cn.zenrevik.changtingkit.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private static final String TAG = "d";

    public static int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1323] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, table, whereClause, whereArgs}, null, 10588);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return db.delete(table, whereClause, whereArgs);
    }

    public static <T> T fromCursor(Cursor cursor, Class<T> clz) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1313] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cursor, clz}, null, 10507);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T object = null;
        try {
            object = clz.newInstance();
        } catch (Exception e) {
            KwLogManager.warn(TAG, e.getMessage());
        }
        if (object == null) {
            return null;
        }

        Field[] fields = clz.getFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                DbColumn column = field.getAnnotation(DbColumn.class);
                if (column == null) {
                    continue;
                }

                Class<?> fieldType = field.getType();
                field.setAccessible(true);
                String name = fieldType.getName();

                try {
                    String columnName = column.name();

                    if (String.class.getName().equals(name)) {
                        field.set(object, cursor.getString(cursor.getColumnIndex(columnName)));
                    } else if ("int".equals(name) || Integer.class.getName().equals(name)) {
                        field.set(object, cursor.getInt(cursor.getColumnIndex(columnName)));
                    } else if ("long".equals(name) || Long.class.getName().equals(name)) {
                        field.set(object, cursor.getLong(cursor.getColumnIndex(columnName)));
                    } else if ("float".equals(name) || Float.class.getName().equals(name)) {
                        field.set(object, cursor.getFloat(cursor.getColumnIndex(columnName)));
                    } else if ("double".equals(name) || Double.class.getName().equals(name)) {
                        field.set(object, cursor.getDouble(cursor.getColumnIndex(columnName)));
                    } else if ("byte".equals(name) || Byte.class.getName().equals(name)) {
                        field.set(object, (byte) cursor.getInt(cursor.getColumnIndex(columnName)));
                    } else if ("boolean".equals(name) || Boolean.class.getName().equals(name)) {
                        field.set(object, cursor.getInt(cursor.getColumnIndex(columnName)) != 0);
                    } else {
                        boolean resolved = CompositeColumnHandler.getInstance().readColumn(cursor, object, field);
                        if (!resolved) {
                            KwLogManager.warn(TAG, columnName + "的类型: " + name + " 不支持");
                        }
                    }
                } catch (Exception e) {
                    KwLogManager.error(TAG, " m:fromCursor " + e.getMessage());
                }
            }
        }
        return object;
    }

    public static ContentValues getContentValues(Object object) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1315] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object, null, 10526);
            if (proxyResult.isSupported) {
                return (ContentValues) proxyResult.result;
            }
        }
        Class clz = object.getClass();
        Field[] fields = clz.getFields();
        ContentValues contentValues = null;
        if (fields != null && fields.length > 0) {
            contentValues = new ContentValues();

            for (Field field : fields) {
                DbColumn column = field.getAnnotation(DbColumn.class);
                if (column == null || column.autoIncrement()) {
                    continue;
                }

                String name = field.getType().getName();
                field.setAccessible(true);
                try {
                    String columnName = column.name();
                    if (String.class.getName().equals(name)) {
                        Object obj = field.get(object);
                        contentValues.put(columnName, obj != null ? obj.toString() : null);

                    } else if ("int".equals(name) || Integer.class.getName().equals(name)) {
                        contentValues.put(columnName, (Integer) field.get(object));

                    } else if ("long".equals(name) || Long.class.getName().equals(name)) {
                        contentValues.put(columnName, (Long) field.get(object));

                    } else if ("float".equals(name) || Float.class.getName().equals(name)) {
                        contentValues.put(columnName, (Float) field.get(object));

                    } else if ("double".equals(name) || Double.class.getName().equals(name)) {
                        contentValues.put(columnName, (Double) field.get(object));

                    } else if ("byte".equals(name) || Byte.class.getName().equals(name)) {
                        contentValues.put(columnName, (Byte) field.get(object));

                    } else if ("boolean".equals(name) || Boolean.class.getName().equals(name)) {
                        contentValues.put(columnName, (Boolean) field.get(object));

                    } else {
                        boolean resolved = CompositeColumnHandler.getInstance().writeColumn(contentValues, object, field);
                        if (!resolved) {
                            KwLogManager.warn(TAG, columnName + "的类型: " + name + " 不支持");
                        }
                    }
                } catch (Exception e) {
                    KwLogManager.error(TAG, " m:getContentValues " + e.getMessage());
                }
            }

        }
        return contentValues;
    }

    public static String createTableSql(Class clz) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1312] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(clz, null, 10501);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        DbTable dbTable = (DbTable) clz.getAnnotation(DbTable.class);
        String sql = null;
        if (dbTable != null) {
            sql = buildCreateTableSql(dbTable.name(), clz, null);
        }
        return sql;
    }

    public static String buildCreateTableSql(String tableName, Class<?> clz, String[] extras) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1310] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tableName, clz, extras}, null, 10487);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuffer buffer = new StringBuffer();

        buffer.append("CREATE TABLE IF NOT EXISTS [");
        buffer.append(tableName);
        buffer.append("] (");

        Field[] fields = clz.getFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                DbColumn column = field.getAnnotation(DbColumn.class);
                if (column == null) {
                    continue;
                }
                field.setAccessible(true);

                String columnName = column.name();
                boolean notNull = column.notNull();
                boolean primaryKey = column.primaryKey();
                boolean autoIncrement = column.autoIncrement();
                boolean unique = column.unique();
                boolean reference = column.reference();
                DbColumn.Type type = column.type();


                buffer.append("[");
                buffer.append(columnName);
                buffer.append("] ");
                buffer.append(type.sqlType());
                buffer.append(" ");
                if (primaryKey) {
                    buffer.append("NOT NULL ");
                    buffer.append("PRIMARY KEY ");
                    if (autoIncrement) {
                        buffer.append("AUTOINCREMENT ");
                    }
                } else if (unique) {
                    buffer.append("NOT NULL ");
                    buffer.append("UNIQUE ");
                } else if (notNull || reference) {
                    buffer.append("NOT NULL ");
                }
                buffer.append(",");
            }
        }

        if (extras != null && extras.length > 0) {
            for (String str : extras) {
                buffer.append(str);
                buffer.append(",");
            }
        }

        buffer.append(")");
        return buffer.toString().replace(",)", ")");
    }

    public static long insert(SQLiteDatabase db, Object object) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1316] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, object}, null, 10534);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return insertWithValues(db, object, null);
    }

    public static long insertWithValues(SQLiteDatabase db, Object data, ContentValues values) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1316] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, data, values}, null, 10536);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        DbTable annotation = data.getClass().getAnnotation(DbTable.class);
        if (annotation == null) {
            return -1;
        }

        return insertRow(annotation.name(), db, data, values);
    }

    public static long insertIntoTable(String table, SQLiteDatabase db, Object data) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1317] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{table, db, data}, null, 10541);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return insertRow(table, db, data, null);
    }

    public static long insertRow(String table, SQLiteDatabase db, Object data, ContentValues values) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1317] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{table, db, data, values}, null, 10540);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        ContentValues contentValues = getContentValues(data);
        if (values != null) {
            contentValues.putAll(values);
        }
        long id = -1;
        try {
            id = db.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_ABORT);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return id;
    }


    public static <T> List<T> queryRaw(SQLiteDatabase db, Class<T> clz, String rawSql) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1320] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, clz, rawSql}, null, 10561);
            if (proxyResult.isSupported) {
                return (List<T>) proxyResult.result;
            }
        }
        Cursor cursor = db.rawQuery(rawSql, null);
        if (cursor == null) {
            return null;
        }

        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            T data = fromCursor(cursor, clz);
            if (data != null) {
                list.add(data);
            }
        }

        if (!cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                // ignore
            }

        }
        return list;
    }

    public static <T> List<T> queryWhere(SQLiteDatabase db, Class<T> clz, String selection, String[] args) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1319] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, clz, selection, args}, null, 10558);
            if (proxyResult.isSupported) {
                return (List<T>) proxyResult.result;
            }
        }
        return queryTable(db, null, clz, selection, args);
    }

    public static <T> List<T> queryTable(SQLiteDatabase db, String table, Class<T> clz, String selection, String[] args) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1321] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, table, clz, selection, args}, null, 10570);
            if (proxyResult.isSupported) {
                return (List<T>) proxyResult.result;
            }
        }
        return queryTableOrdered(db, table, clz, selection, args, null);
    }

    public static <T> List<T> queryTableOrdered(SQLiteDatabase db, String table, Class<T> clz, String selection, String[] args, String order) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1321] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, table, clz, selection, args, order}, null, 10575);
            if (proxyResult.isSupported) {
                return (List<T>) proxyResult.result;
            }
        }
        String tblName;
        if (table == null) {
            DbTable annotation = clz.getAnnotation(DbTable.class);
            tblName = annotation.name();
        } else {
            tblName = table;
        }
        Cursor cursor = db.query(tblName, null, selection, args, null, null, order);
        if (cursor == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            T object = fromCursor(cursor, clz);
            if (object != null) {
                list.add(object);
            }
        }
        if (!cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                // ignore
            }

        }
        return list;
    }

    public static int updateRow(SQLiteDatabase db, Object data, ContentValues values, String whereClause, String[] whereArgs) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1317] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, data, values, whereClause, whereArgs}, null, 10544);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        DbTable annotation = data.getClass().getAnnotation(DbTable.class);
        if (annotation == null) {
            return -1;
        }

        ContentValues contentValues = getContentValues(data);
        if (values != null) {
            contentValues.putAll(values);
        }
        return db.update(annotation.name(), contentValues, whereClause, whereArgs);
    }

    public static int updateWhere(SQLiteDatabase db, Object data, String whereClause, String[] whereArgs) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1317] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, data, whereClause, whereArgs}, null, 10542);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return updateRow(db, data, null, whereClause, whereArgs);
    }
}
