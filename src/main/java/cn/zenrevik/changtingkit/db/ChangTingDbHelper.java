package cn.zenrevik.changtingkit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.download.db.DownloadTask;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.RecentBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public class ChangTingDbHelper extends SQLiteOpenHelper {

    static {
        StringDecoder.decode("", "");
    }

    private static final String TAG = ChangTingDbHelper.class.getSimpleName();

    private static ChangTingDbHelper instance;

    private ChangTingDbHelper(Context context) {
        super(context, "KwChangTing.db", null, 1);
    }

    private void createTables(SQLiteDatabase db) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1306] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 10450).isSupported) {
            return;
        }
        String sql = DbUtils.createTableSql(DownloadTask.class);
        KwLogManager.infoPlain(TAG, "sql: " + sql);
        db.execSQL(sql);

        sql = DbUtils.createTableSql(ChapterBean.class);
        KwLogManager.infoPlain(TAG, "sql2: " + sql);
        db.execSQL(sql);

        sql = DbUtils.createTableSql(BookBean.class);
        KwLogManager.infoPlain(TAG, "sql3: " + sql);
        db.execSQL(sql);

        DbTable annotation = RecentBean.class.getAnnotation(DbTable.class);
        String[] extraColumns = {"[recent_type] INTEGER NOT NULL"};
        sql = DbUtils.buildCreateTableSql(annotation.name(), RecentBean.class, extraColumns);
        KwLogManager.infoPlain(TAG, "sql3: " + sql);
        db.execSQL(sql);

        sql = DbUtils.buildCreateTableSql("changting_now_playing", ChapterBean.class, null);
        KwLogManager.infoPlain(TAG, "sql4: " + sql);
        db.execSQL(sql);
    }

    public static ChangTingDbHelper getInstance() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1305] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 10444);
            if (proxyResult.isSupported) {
                return (ChangTingDbHelper) proxyResult.result;
            }
        }
        if (instance == null) {
            throw new RuntimeException("未调用init方法初始化");
        }
        return instance;
    }

    public static void init(Context context) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1304] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 10440).isSupported) {
            return;
        }
        instance = new ChangTingDbHelper(context);
        CompositeColumnHandler.getInstance().addHandler(new DownloadStateColumnHandler());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1305] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 10446).isSupported) {
            return;
        }
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 不需要对数据库升级
    }
}
