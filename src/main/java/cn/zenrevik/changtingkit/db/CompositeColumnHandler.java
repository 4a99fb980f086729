/*
 * Chains ColumnHandler instances behind one shared singleton. addHandler appends to a list, and
 * readColumn and writeColumn ask each handler in the order it was added until one returns true. A
 * field type is only mapped once a handler for it has been added; before that, reads and writes of
 * such fields return false. Every method first tests a bit of SwordSwitches.switches1, and when
 * the bit is set and SwordProxy reports the call supported, it returns the proxy's result instead
 * of running its own body.
 */
package cn.zenrevik.changtingkit.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼装读写数据库方法的类
 */
public class CompositeColumnHandler implements ColumnHandler {

	/**
	 * Kept in insertion order: the first handler that claims a field wins, so a handler added
	 * earlier takes precedence over a later one for the same type.
	 */
	private List<ColumnHandler> handlers;

	private CompositeColumnHandler() {
		handlers = new ArrayList<ColumnHandler>();
	}

	private static final CompositeColumnHandler INSTANCE = new CompositeColumnHandler();

	public static CompositeColumnHandler getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean readColumn(Cursor cursor, Object entity, Field field)
			throws IllegalArgumentException, IllegalAccessException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1323] >> 0 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{cursor, entity, field}, this, 10585);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// With no handlers, or when no handler claims the field, the result stays false and the
		// caller knows the field was not mapped.
		boolean handled = false;
		if (handlers.size() > 0) {
			for (ColumnHandler handler : handlers) {
				handled = handler.readColumn(cursor, entity, field);
				if (handled)
					break;
			}
		}
		return handled;
	}

	@Override
	public boolean writeColumn(ContentValues values, Object entity, Field field)
			throws IllegalArgumentException, IllegalAccessException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1323] >> 6 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{values, entity, field}, this, 10591);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Same first-match rule as readColumn; a handler that returns false must leave values
		// untouched, since the next handler still gets its turn.
		boolean handled = false;
		if (handlers.size() > 0) {
			for (ColumnHandler handler : handlers) {
				handled = handler.writeColumn(values, entity, field);
				if (handled)
					break;
			}
		}
		return handled;
	}

	public void addHandler(ColumnHandler handler) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1320] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(handler, this, 10566).isSupported) {
			return;
		}
		handlers.add(handler);
	}
}
