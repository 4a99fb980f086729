/*
 * Exposes seven tables of DatabaseManager's database to other components through a content URI
 * whose path names the table. onCreate registers those paths in the UriMatcher and sets the shared
 * content URI; every data call then maps its URI through getTableName and forwards the selection
 * and values straight to SQLiteDatabase. A call whose URI matches no path, or that arrives before
 * DatabaseManager is initialized or after its database failed to open, gets 0 or null instead of
 * an exception.
 */
package cn.zenrevik.base.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KuwoContentProvider extends ContentProvider {
	/**
	 * Starts empty with NO_MATCH as its default code, so getTableName returns null for every URI
	 * until onCreate has added the paths.
	 */
	private UriMatcher uriMatcher;
	private static Uri contentUri;
	private static String authority;

	public KuwoContentProvider() {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	}

	/**
	 * Built lazily from App.getContext when asked for before onCreate; onCreate later overwrites
	 * it with a URI built from its own context.
	 */
	public static Uri getContentUri() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1007] >> 4 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, null, 8061);
			if (localSwordProxyResult.isSupported) {
				return (Uri) localSwordProxyResult.result;
			}
		}
		if (contentUri == null) {
			contentUri = Uri.parse("content://" + getAuthority(App.getContext()));
		}
		return contentUri;
	}

	/**
	 * Caches the first result in a static field, so any later context is ignored; the value is the
	 * package name followed by ".KuwoContentProvider".
	 */
	private static String getAuthority(Context context) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1007] >> 2 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(context, null, 8059);
			if (localSwordProxyResult.isSupported) {
				return (String) localSwordProxyResult.result;
			}
		}
		if (authority == null) {
			authority = context.getPackageName() + ".KuwoContentProvider";
		}
		return authority;
	}

	/**
	 * Turns the match code registered in onCreate into a table name; an unregistered URI gets the
	 * default code and therefore null.
	 */
	private String getTableName(Uri paramUri) {
		String str = null;
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1008] >> 6 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramUri, this, 8071);
			if (localSwordProxyResult.isSupported) {
				str = (String) localSwordProxyResult.result;
				return str;
			}
		}
		switch (this.uriMatcher.match(paramUri)) {
			case 1:
				str = "kwhd_list";
				break;
			case 2:
				str = "kwhd_music";
				break;
			case 3:
				str = "kwhd_downpathmusicfiles";
				break;
			case 4:
				str = "mvdown";
				break;
			case 5:
				str = "kwhd_radio";
				break;
			case 6:
				str = "download_when_play_list";
				break;
			case 7:
				str = "car_effect";
				break;
			default:
				break;
		}
		return str;
	}

	@Override
	public int delete(Uri paramUri, String paramString, String[] paramArrayOfString) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1009] >> 7 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { paramUri, paramString, paramArrayOfString }, this, 8080);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		String tableName = getTableName(paramUri);
		if ((tableName != null) && DatabaseManager.getInstance() != null && DatabaseManager.getInstance().getDatabase() != null) {
			return DatabaseManager.getInstance().getDatabase().delete(tableName, paramString, paramArrayOfString);
		}
		return 0;
	}

	@Override
	public String getType(Uri paramUri) {
		return null;
	}

	@Override
	public Uri insert(Uri paramUri, ContentValues paramContentValues) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1009] >> 3 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { paramUri, paramContentValues }, this, 8076);
			if (localSwordProxyResult.isSupported) {
				return (Uri) localSwordProxyResult.result;
			}
		}
		String tableName = getTableName(paramUri);
		if ((tableName != null) && (DatabaseManager.getInstance() != null) && (DatabaseManager.getInstance().getDatabase() != null)) {
			long id = DatabaseManager.getInstance().getDatabase().insert(tableName, null, paramContentValues);
			if (id > 0L) {
				return paramUri;
			}
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1007] >> 7 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 8064);
			if (localSwordProxyResult.isSupported) {
				return ((Boolean) localSwordProxyResult.result).booleanValue();
			}
		}
		Context context = getContext();
		contentUri = Uri.parse("content://" + getAuthority(context));
		this.uriMatcher.addURI(getAuthority(context), "kwhd_list", 1);
		this.uriMatcher.addURI(getAuthority(context), "kwhd_music", 2);
		this.uriMatcher.addURI(getAuthority(context), "kwhd_downpathmusicfiles", 3);
		this.uriMatcher.addURI(getAuthority(context), "mvdown", 4);
		this.uriMatcher.addURI(getAuthority(context), "kwhd_radio", 5);
		this.uriMatcher.addURI(getAuthority(context), "download_when_play_list", 6);
		// A second path name for download_when_play_list; both resolve to code 6 and so to the
		// same table.
		this.uriMatcher.addURI(getAuthority(context), "download_when_play_list_remote", 6);
		this.uriMatcher.addURI(getAuthority(context), "car_effect", 7);
		KwLogManager.infoPlain(tag, "onCreate");
		return true;
	}

	@Override
	public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2) {
		Cursor localCursor = null;
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1008] >> 2 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { paramUri, paramArrayOfString1,
					paramString1, paramArrayOfString2, paramString2 }, this, 8067);
			if (localSwordProxyResult.isSupported) {
				localCursor = (Cursor) localSwordProxyResult.result;
				return localCursor;
			}
		}
		String tableName = getTableName(paramUri);
		KwLegacyLog.traceLegacy(tag, "query: " + tableName);
		if ((tableName != null) && (DatabaseManager.getInstance() != null) && (DatabaseManager.getInstance().getDatabase() != null)) {
			KwLegacyLog.traceLegacy(tag, "query entry");
			localCursor = DatabaseManager.getInstance().getDatabase().query(tableName, paramArrayOfString1, paramString1, paramArrayOfString2, null, null, paramString2);
		}
		KwLegacyLog.traceLegacy(tag, "query end");
		return localCursor;
	}

	@Override
	public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1010] >> 2 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(
					new Object[] { paramUri, paramContentValues, paramString, paramArrayOfString }, this, 8083);
			if (localSwordProxyResult.isSupported) {
				return ((Integer) localSwordProxyResult.result).intValue();
			}
		}
		String tableName = getTableName(paramUri);
		if ((tableName != null) && (DatabaseManager.getInstance() != null) && (DatabaseManager.getInstance().getDatabase() != null)) {
			return DatabaseManager.getInstance().getDatabase().update(tableName, paramContentValues, paramString, paramArrayOfString);
		}
		return 0;
	}

	/**
	 * The simple class name, used only as the log tag.
	 */
	private static final String tag = KuwoContentProvider.class.getSimpleName();
}
