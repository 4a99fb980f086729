/*
 * Maps fields whose declared type is DownloadState to an integer column named by the field's
 * DbColumn annotation. Reads turn the stored int into a state with DownloadState.fromValue, and
 * writes store getValue(). Fields of any other type are left alone and reported as unhandled, so a
 * chain of handlers moves on to the next one. Both methods may return a SwordProxy result instead
 * when their SwordSwitches bit is set.
 */
package cn.zenrevik.changtingkit.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.zenrevik.changtingkit.mgr.download.DownloadState;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

/**
 * DownloadState 类型字段的数据库读写处理
 */
public class DownloadStateColumnHandler implements ColumnHandler {

    @Override
    public boolean readColumn(Cursor cursor, Object entity, Field field) throws IllegalArgumentException, IllegalAccessException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1308] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{cursor, entity, field}, this, 10468);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean handled = false;
        // The match is by class name, so only fields declared exactly as DownloadState qualify; a
        // field typed as Object that holds a state is not handled here.
        String type = field.getType().getName();
        // Accessibility is set before the type check, so it also changes for fields this handler
        // then declines; this lets private bean fields be read and written.
        field.setAccessible(true);
        if (type.equals(DownloadState.class.getName())) {
            // The column name comes from the field's DbColumn annotation, so a DownloadState field
            // must carry that annotation for the lookup to find its column.
            DownloadState downloadState = DownloadState.fromValue(cursor.getInt(
                    cursor.getColumnIndex(field.getAnnotation(DbColumn.class).name())));
            field.set(entity, downloadState);
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean writeColumn(ContentValues values, Object entity, Field field) throws IllegalArgumentException, IllegalAccessException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1316] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{values, entity, field}, this, 10529);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean handled = false;
        String type = field.getType().getName();
        field.setAccessible(true);
        if (type.equals(DownloadState.class.getName())) {
            Object obj = field.get(entity);
            // A null state puts nothing into values and returns false, so the column is left out
            // unless a later handler supplies it.
            if (obj != null) {
                DownloadState downloadState = (DownloadState) obj;
                values.put(field.getAnnotation(DbColumn.class).name(), Integer.valueOf(downloadState.getValue()));
                handled = true;
            }
        }
        return handled;
    }
}
