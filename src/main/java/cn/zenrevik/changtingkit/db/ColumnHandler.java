/*
 * Contract for copying one reflected entity field between a Cursor row and ContentValues; each
 * call returns true only when the handler took care of that field.
 */
package cn.zenrevik.changtingkit.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * 数据库字段读写处理接口
 */
public interface ColumnHandler {

    boolean readColumn(Cursor cursor, Object entity, Field property) throws IllegalArgumentException, IllegalAccessException;

    boolean writeColumn(ContentValues values, Object entity, Field property) throws IllegalArgumentException, IllegalAccessException;
}
