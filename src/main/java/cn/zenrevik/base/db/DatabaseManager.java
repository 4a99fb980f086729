/*
 * Owns the app's SQLite database: init creates one instance whose constructor opens the file
 * writable, which makes SQLiteOpenHelper run onCreate on a fresh file or onUpgrade on an older
 * one, and keeps the handle in a static field. onCreate sends each table and index statement
 * through execSql; onUpgrade reruns onCreate, posts an upgrade notice to AppObserver listeners,
 * then applies the ordered steps in upgradeFrom. getInstance is null until init runs. Most methods
 * first test one bit of SwordSwitches.switches1 and, when SwordProxy reports the call supported,
 * return without running their own body.
 */
package cn.zenrevik.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.SwordFeatureConfig;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import v2.StringDecoder;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.AppObserver;

public class DatabaseManager extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseCenter";
	/**
	 * Shared by every caller through getDatabase; set once by the constructor and left null if
	 * opening the file threw.
	 */
	private static SQLiteDatabase database;
	/**
	 * Becomes a ReentrantLock at the end of the constructor, so one thread may take it several
	 * times but must release it as many times before another thread can get it.
	 */
	private Lock lock = null;

	// The decoded values are not used.
	static {
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("", "");
		StringDecoder.decode("",
				"");
		StringDecoder.decode("", "");
		StringDecoder.decode("",
				"");
		StringDecoder.decode("", "");
	}

	/**
	 * Playlist table. Like the other table statements it says IF NOT EXISTS, so onUpgrade can
	 * rerun it over an existing database without error.
	 */
	public static final String SQL_CREATE_KWHD_LIST = "CREATE TABLE IF NOT EXISTS [kwhd_list] ("
			+ "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "[cloudid] INTEGER NOT NULL, "
			+ "[radioid] INTEGER, "
			+ "[name] TEXT NOT NULL, "
			+ "[showname] TEXT NOT NULL, "
			+ "[uid] INTEGER, "
			+ "[username] TEXT NOT NULL, "
			+ "[type] TEXT NOT NULL, "
			+ "[picture] TEXT NOT NULL, "
			+ "[listpath] TEXT NOT NULL, "
			+ "[version] INTEGER NOT NULL, "
			+ "[syncflag] INTEGER NOT NULL, "
			+ "[listsource] TEXT, "
			+ "[createtime] TEXT"
			+ ")";

	/**
	 * Unlike the table statements it has no IF NOT EXISTS, so when onUpgrade reruns onCreate over
	 * an existing index the statement throws and execSql only logs it. It names kwhd_music, so
	 * onCreate must run it after that table exists.
	 */
	public static final String SQL_CREATE_LIST_MUSIC_INDEX = "CREATE INDEX LIST_MUSIC_INDEX ON kwhd_music(listid)";

	/**
	 * Track table; each row belongs to a playlist through listid, which LIST_MUSIC_INDEX indexes.
	 */
	public static final String SQL_CREATE_KWHD_MUSIC = "CREATE TABLE IF NOT EXISTS [kwhd_music] ("
			+ "[id]  INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "[listid] INTEGER NOT NULL, "
			+ "[rid] INTEGER, "
			+ "[name] TEXT NOT NULL, "
			+ "[artist] TEXT NOT NULL, "
			+ "[artistid] INTEGER, "
			+ "[album] TEXT NOT NULL, "
			+ "[duration] INTEGER, "
			+ "[hot] INTEGER, "
			+ "[source] TEXT NOT NULL, "
			+ "[resource] TEXT NOT NULL, "
			+ "[hasmv] INTEGER, "
			+ "[mvquality] TEXT NOT NULL,"
			+ "[haskalaok] INTEGER, "
			+ "[downsize] INTEGER, "
			+ "[downquality] TEXT NOT NULL, "
			+ "[filepath] TEXT NOT NULL, "
			+ "[fileformat] TEXT NOT NULL, "
			+ "[filesize] INTEGER, "
			+ "[createtime] TEXT, "
			+ "[payflag] TEXT, "
			+ "[ext1] INTEGER,"
			+ "[oversea_pay] INTEGER,"
			+ "[oversea_copyright] TEXT,"
			+ "[musictype] INTEGER,"
			+ "[albumid] INTEGER,"
			+ "[imageurl] TEXT,"
			+ "[tpay] INTEGER,"
			+ "[limitQuality] INTEGER,"
			+ "[limitQualityMode] INTEGER,"
			+ "[psrc] TEXT,"
			+ "[isstar] INTEGER,"
			+ "[playPay] TEXT,"
			+ "[overseasPlayPay] TEXT,"
			+ "[downloadPay] TEXT,"
			+ "[overseasDownloadPay] TEXT,"
			+ "[paytagindex] TEXT,"
			+ "[feetype] TEXT,"
			+ "[mPlayLinkInfo] TEXT,"
			+ "[mLimitFreePlayLinkInfo] TEXT"
			+ ")";

	/**
	 * Indexes rid of kwhd_downpathmusicfiles, so it must run after that table is created.
	 */
	public static final String SQL_CREATE_BITRATE_INDEX = "CREATE INDEX BITRATE_TABLE_INDEX ON kwhd_downpathmusicfiles(rid)";

	/**
	 * file is UNIQUE ON CONFLICT REPLACE: inserting a row whose file matches an existing row
	 * deletes the old row and stores the new one, so recording rid 7 at a second bitrate under the
	 * same path leaves one row, not two.
	 */
	public static final String SQL_CREATE_KWHD_DOWNPATHMUSICFILES = "CREATE TABLE IF NOT EXISTS [kwhd_downpathmusicfiles] ("
			+ "[id]  INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "[rid] INTEGER NOT NULL,"
			+ "[bitrate] INTEGER NOT NULL, "
			+ "[file] TEXT NOT NULL UNIQUE ON CONFLICT REPLACE"
			+ ")";

	/**
	 * listid falls back to 0 when an insert leaves it out.
	 */
	public static final String SQL_CREATE_MVDOWN = "CREATE TABLE IF NOT EXISTS [mvdown] ("
			+ "[id]  INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "[listid] INTEGER NOT NULL DEFAULT (0), "
			+ "[rid] INTEGER, "
			+ "[name] TEXT NOT NULL, "
			+ "[artist] TEXT NOT NULL, "
			+ "[artistid] INTEGER, "
			+ "[album] TEXT NOT NULL, "
			+ "[duration] INTEGER, "
			+ "[hot] INTEGER, "
			+ "[source] TEXT NOT NULL, "
			+ "[resource] TEXT NOT NULL, "
			+ "[hasmv] INTEGER, "
			+ "[mvquality] TEXT NOT NULL,"
			+ "[haskalaok] INTEGER, "
			+ "[downsize] INTEGER, "
			+ "[downquality] TEXT NOT NULL, "
			+ "[filepath] TEXT NOT NULL, "
			+ "[fileformat] TEXT NOT NULL, "
			+ "[filesize] INTEGER, "
			+ "[createtime] TEXT,"
			+ "[mviconurl] \t\t\tTEXT"
			+ ")";

	/**
	 * filepath is UNIQUE with no conflict clause, so a second insert of the same path fails;
	 * SQLiteDatabase.insert then yields -1, which the content provider's insert turns into a null
	 * result.
	 */
	public static final String SQL_CREATE_DOWNLOAD_WHEN_PLAY_LIST = "CREATE TABLE IF NOT EXISTS [download_when_play_list] ("
			+ "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "[rid] INTEGER NOT NULL, "
			+ "[filepath] TEXT NOT NULL UNIQUE, "
			+ "[createtime] INTEGER NOT NULL, "
			+ "[lastusetime] INTEGER NOT NULL, "
			+ "[cachetype] INTEGER NOT NULL, "
			+ "[trystarttime] INTEGER NOT NULL, "
			+ "[tryendtime] INTEGER NOT NULL, "
			+ "[size] INTEGER NOT NULL" + ")";

	public static final String SQL_CREATE_CAR_EFFECT = "CREATE TABLE IF NOT EXISTS [car_effect] ("
			+ "[id]  INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
			+ "[effectid] INTEGER, "
			+ "[name] TEXT,"
			+ "[carname] TEXT,"
			+ "[EQ0] INTEGER, "
			+ "[EQ1] INTEGER, "
			+ "[EQ2] INTEGER, "
			+ "[EQ3] INTEGER, "
			+ "[EQ4] INTEGER, "
			+ "[EQ5] INTEGER, "
			+ "[EQ6] INTEGER, "
			+ "[EQ7] INTEGER, "
			+ "[EQ8] INTEGER, "
			+ "[EQ9] INTEGER, "
			+ "[LFreqSpkCompMode] INTEGER, "
			+ "[HFreqSpkCompMode] INTEGER, "
			+ "[SpeakerCount] INTEGER, "
			+ "[BassGain] INTEGER, "
			+ "[Clarity] INTEGER, "
			+ "[I360Surround] INTEGER, "
			+ "[showing] INTEGER, "
			+ "[ImgEnhance] INTEGER"
			+ ")";

	/**
	 * id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and a caller may
	 * supply it.
	 */
	public static final String SQL_CREATE_VIDEO_DOWNLOAD = "CREATE TABLE IF NOT EXISTS [video_download] ("
			+ "[id] INTEGER NOT NULL PRIMARY KEY , "
			+ "[name] TEXT ,"
			+ "[type] INTEGER  , "
			+ "[quality] INTEGER  , "
			+ "[state] INTEGER  , "
			+ "[totalSize] INTEGER  , "
			+ "[currentSize] INTEGER  , "
			+ "[extra] TEXT "
			+ ")";
	/**
	 * Read only by the constructor, so a change takes effect only if made before init creates the
	 * instance.
	 */
	public static String DB_NAME = "kwmusiccar.db";
	private static DatabaseManager instance = null;

	/**
	 * Runs one statement and logs any exception instead of throwing, so in onCreate a failing
	 * statement does not stop the ones after it.
	 */
	private void execSql(SQLiteDatabase paramSQLiteDatabase,
			String paramString) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1008] >> 5 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(
					new Object[] { paramSQLiteDatabase, paramString }, this, 8070);
			if (localSwordProxyResult.isSupported) {
				return;
			}
		}
		try {
			paramSQLiteDatabase.execSQL(paramString);
			return;
		} catch (Exception localException) {
			KwLogManager.error(TAG, " m:execSQL " + localException.getMessage());
		}
	}

	/**
	 * Returns null until init has run.
	 */
	public static DatabaseManager getInstance() {
		return instance;
	}

	/**
	 * Creates the instance only the first time; later calls keep the existing one and ignore their
	 * context.
	 */
	public static void init(Context paramContext) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1007] >> 6 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramContext, null, 8063);
			if (localSwordProxyResult.isSupported) {
				return;
			}
		}
		if (instance == null) {
			instance = new DatabaseManager(paramContext);
		}
	}

	/**
	 * Runs the step for every threshold above the start version, in ascending order, each step
	 * building on the earlier ones. For paramInt1 20 and paramInt2 25 it runs updateToVersion21,
	 * 22, 24 and 25; for 4 it runs updateToVersion6 and every step after it. Nothing runs when
	 * paramInt1 is not below paramInt2, and no step is keyed on 5 or 23.
	 */
	public static void upgradeFrom(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1010] >> 1 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { paramSQLiteDatabase,
					paramInt1, paramInt2 }, null, 8082);
			if (localSwordProxyResult.isSupported) {
				return;
			}
		}
		// A forced start version is a debugging aid; none is set, so the real version is used.
		int version = SwordFeatureConfig.getMinusOne();
		// A non-negative value replaces the stored version, so 0 would run every step from
		// resortLocalAllMusic onward.
		if (version >= 0) {
			Log.i(TAG, "\u5f3a\u5236\u66f4\u65b0\u6570\u636ever\uff1a" + version);
			paramInt1 = version;
		}
		if (paramInt1 < paramInt2) {
			if (paramInt1 < 2) {
				DatabaseUpdater.getInstance().resortLocalAllMusic(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 3) {
				DatabaseUpdater.getInstance().updateToVersion3(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 4) {
				DatabaseUpdater.getInstance().addPayFlagColumn(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 6) {
				DatabaseUpdater.getInstance().updateToVersion6(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 7) {
				DatabaseUpdater.getInstance().updateToVersion7(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 8) {
				DatabaseUpdater.getInstance().updateToVersion8(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 9) {
				DatabaseUpdater.getInstance().updateToVersion9(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 10) {
				DatabaseUpdater.getInstance().updateToVersion10(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 11) {
				DatabaseUpdater.getInstance().updateToVersion11(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 12) {
				DatabaseUpdater.getInstance().updateToVersion12(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 13) {
				DatabaseUpdater.getInstance().updateToVersion13(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 14) {
				DatabaseUpdater.getInstance().updateToVersion14(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 15) {
				DatabaseUpdater.getInstance().updateToVersion15(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 16) {
				DatabaseUpdater.getInstance().updateToVersion16(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 17) {
				DatabaseUpdater.getInstance().updateToVersion17(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 18) {
				DatabaseUpdater.getInstance().updateToVersion18(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 19) {
				DatabaseUpdater.getInstance().updateToVersion19(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 20) {
				DatabaseUpdater.getInstance().updateToVersion20(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 21) {
				DatabaseUpdater.getInstance().updateToVersion21(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 22) {
				DatabaseUpdater.getInstance().updateToVersion22(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 24) {
				DatabaseUpdater.getInstance().updateToVersion24(
						paramSQLiteDatabase);
			}
			if (paramInt1 < 25) {
				DatabaseUpdater.getInstance().updateToVersion25(
						paramSQLiteDatabase);
			}
		}
	}

	/**
	 * Returns the shared static handle, which is null when the constructor's open failed; the
	 * content provider checks for that before each call.
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Blocks until the lock is free; tag is only forwarded to the proxy and does not affect
	 * locking. Each call needs a matching unlock on the same thread.
	 */
	public void lock(String tag) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1008] >> 1 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(tag,
					this, 8066);
			if (localSwordProxyResult.isSupported) {
				return;
			}
		}
		this.lock.lock();
	}

	/**
	 * ReentrantLock.unlock throws IllegalMonitorStateException when the calling thread does not
	 * hold the lock.
	 */
	public void unlock() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1008] >> 3 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 8068);
			if (localSwordProxyResult.isSupported) {
				return;
			}
		}
		this.lock.unlock();
	}

	@Override
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1009] >> 1 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(
					paramSQLiteDatabase, this, 8074);
			if (localSwordProxyResult.isSupported) {
				return;
			}
		}
		execSql(paramSQLiteDatabase, SQL_CREATE_KWHD_LIST);
		execSql(paramSQLiteDatabase, SQL_CREATE_KWHD_MUSIC);
		execSql(paramSQLiteDatabase, SQL_CREATE_LIST_MUSIC_INDEX);
		execSql(paramSQLiteDatabase, SQL_CREATE_KWHD_DOWNPATHMUSICFILES);
		execSql(paramSQLiteDatabase, SQL_CREATE_BITRATE_INDEX);
		// kwhd_radio is keyed on ListID; the content provider maps this table, but not the fm or
		// cloud-task tables.
		execSql(
				paramSQLiteDatabase,
				"CREATE TABLE IF NOT EXISTS [kwhd_radio] ("
						+ "[ListID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
						+ "[ListName] TEXT NOT NULL, " + "[ParentID] INTEGER, "
						+ "[Radio] INTEGER, " + "[ServerID] INTEGER, "
						+ "[Picture] TEXT" + ")");
		execSql(paramSQLiteDatabase, SQL_CREATE_DOWNLOAD_WHEN_PLAY_LIST);
		execSql(paramSQLiteDatabase, SQL_CREATE_MVDOWN);
		execSql(paramSQLiteDatabase, SQL_CREATE_CAR_EFFECT);
		execSql(paramSQLiteDatabase, SQL_CREATE_FM_CURLIST);
		execSql(paramSQLiteDatabase, SQL_CREATE_FM_RECENT);
		execSql(
				paramSQLiteDatabase,
				"CREATE TABLE IF NOT EXISTS [table_cloud_task] ("
						+ "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
						+ "[cloudid] INTEGER, " + "[uid] INTEGER, "
						+ "[name] TEXT," + "[op] INTEGER NOT NULL, "
						+ "[rids] TEXT " + ")");
		execSql(paramSQLiteDatabase, SQL_CREATE_VIDEO_DOWNLOAD);
	}

	/**
	 * SQLiteOpenHelper's default onDowngrade throws; this empty override lets a file with a higher
	 * version open with its tables unchanged.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
	}

	/**
	 * Reruns onCreate first so that tables added since the stored version exist before upgradeFrom
	 * alters them, then posts the notice, then migrates; paramInt1 is the stored version and
	 * paramInt2 is DB_VERSION.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1009] >> 5 & 1) > 0) {
			SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { paramSQLiteDatabase,
					paramInt1, paramInt2 }, this, 8078);
			if (localSwordProxyResult.isSupported) {
				return;
			}
		}
		onCreate(paramSQLiteDatabase);
		// Queues a callback through MessageDispatcher that calls onDatabaseUpgraded on an
		// AppObserver; it is posted before upgradeFrom runs the migration steps.
		MessageDispatcher.getInstance().asyncNotify(
				MessageType.primaryType,
				new MessageDispatcher.TypedListener<AppObserver>() {
					@Override
					public void call() {
						byte[] switches1 = SwordSwitches.switches1;
						if (switches1 != null && (switches1[1005] >> 5 & 1) > 0) {
							SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 8046);
							if (localSwordProxyResult.isSupported) {
								return;
							}
						}
						observer.onDatabaseUpgraded();
					}
				});

		upgradeFrom(paramSQLiteDatabase, paramInt1, paramInt2);
	}

	/**
	 * Passed to SQLiteOpenHelper and equal to the highest threshold in upgradeFrom, so raising it
	 * needs a matching step there for any schema change.
	 */
	private static final int DB_VERSION = 25;
	/**
	 * Not final, unlike most statements, so reassigning it before onCreate runs changes the table
	 * it creates. fm_curlist_table and fm_recent_table share one column list and have no primary
	 * key, so identical rows can be stored twice.
	 */
	public static String SQL_CREATE_FM_CURLIST = "CREATE TABLE IF NOT EXISTS [fm_curlist_table] ("
			+ "[channel_name]\tTEXT NOT NULL, "
			+ "[channel_image_url] TEXT , "
			+ "[hz] TEXT , "
			+ "[flow_url]\tTEXT NOT NULL, "
			+ "[category_key] INTEGER , "
			+ "[program_key] INTEGER , "
			+ "[program_name] TEXT , "
			+ "[listener_count] INTEGER , "
			+ "[location_key] INTEGER , "
			+ "[channel_key] TEXT , "
			+ "[program_compere] INTEGER " + ")";
	public static String SQL_CREATE_FM_RECENT = "CREATE TABLE IF NOT EXISTS [fm_recent_table] ("
			+ "[channel_name]\tTEXT NOT NULL, "
			+ "[channel_image_url] TEXT , "
			+ "[hz] TEXT , "
			+ "[flow_url]\tTEXT NOT NULL, "
			+ "[category_key] INTEGER , "
			+ "[program_key] INTEGER , "
			+ "[program_name] TEXT , "
			+ "[listener_count] INTEGER , "
			+ "[location_key] INTEGER , "
			+ "[channel_key] TEXT , "
			+ "[program_compere] INTEGER " + ")";

	/**
	 * getWritableDatabase triggers onCreate or onUpgrade, so schema creation and migration happen
	 * inside this constructor, during init. If it throws, the error is logged and database stays
	 * null.
	 */
	private DatabaseManager(Context paramContext) {
		super(paramContext, DB_NAME, null, DB_VERSION);
		try {
			database = super.getWritableDatabase();
		} catch (Exception localException) {
			KwLogManager
					.error(TAG, " m:DataBaseManager " + localException.getMessage());
		}
		KwLegacyLog.traceLegacy(TAG, "DataBaseManager new");
		this.lock = new ReentrantLock();
	}
}
