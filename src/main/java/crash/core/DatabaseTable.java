/*
 * Base for a table definition holding its version, create statement and table name. Both upgrade
 * and downgrade drop every table named by getTableNames and then call onCreate, which does nothing
 * unless a subclass overrides it. Any Throwable from these steps is caught, so neither callback
 * throws.
 */
package crash.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lordaren.ixvato.crash.comm.strategy.StrategyBean;

public abstract class DatabaseTable {
    public int version;
    public String createSql;
    public String tableName;

    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // The version numbers are never consulted: any change rebuilds the tables from scratch
            // and loses their rows. A null name array skips both the drops and onCreate.
            if (getTableNames() == null) {
                return;
            }
            for (String name : getTableNames()) {
                db.execSQL("DROP TABLE IF EXISTS " + name);
            }
            onCreate(db);
        } catch (Throwable th) {
            // Failures are swallowed so a version change never throws; the trace is printed only
            // when CrashCommLog.logThrowable returns false.
            if (!com.lordaren.ixvato.crash.comm.utils.CrashCommLog.logThrowable(th)) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Mirrors onUpgrade, so a downgrade also discards all rows of the named tables.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (getTableNames() == null) {
                return;
            }
            for (String name : getTableNames()) {
                db.execSQL("DROP TABLE IF EXISTS " + name);
            }
            onCreate(db);
        } catch (Throwable th) {
            if (!com.lordaren.ixvato.crash.comm.utils.CrashCommLog.logThrowable(th)) {
                th.printStackTrace();
            }
        }
    }

    public abstract void createTables(Context context, boolean z, ReportConfig reportConfig);

    public abstract String[] getTableNames();

    public void applyStrategy(StrategyBean strategyBean) {
    }
}
