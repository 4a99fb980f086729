/*
 * Base of each report database table: a subclass passes its fixed name and creation SQL to the
 * constructor, and the getters return both unchanged. Subclasses implement insert, delete and
 * query-all, and each receives the open SQLiteDatabase and a ResultSupplier block. queryAll
 * returns a plain Object, so callers cast its result.
 */
package table;

import android.database.sqlite.SQLiteDatabase;

import app.func.ResultSupplier;

/**
 * A table of the report database: its name, the SQL that creates it, and its record operations.
 */
public abstract class BaseTable {

    private final String tableName;
    private final String createSql;

    protected BaseTable(String tableName, String createSql) {
        this.tableName = tableName;
        this.createSql = createSql;
    }

    public String getTableName() {
        return tableName;
    }

    public String getCreateSql() {
        return createSql;
    }

    /**
     * Returns the new row id, or a negative value when nothing was inserted.
     */
    public abstract long insertRecord(SQLiteDatabase dataBase, ResultSupplier<Long> block);

    /**
     * Returns the number of deleted rows.
     */
    public abstract long delete(SQLiteDatabase dataBase, ResultSupplier<Long> block);

    public abstract Object queryAll(SQLiteDatabase dataBase, ResultSupplier<? extends Object> block);
}
