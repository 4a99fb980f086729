package processexit

import android.annotation.SuppressLint
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import app.func.ResultSupplier
import com.lordaren.ixvato.lib.base.IxvaToLog
import table.BaseTable
import entity.ProcessExitRecord
import util.StringDecoder

class ProcessExitReasonTable : BaseTable(tableName, CREATE_SQL) {
    private var record: ProcessExitRecord? = null

    companion object {
        private const val tableName = "ProcessExitReasonTable"

        private const val CREATE_SQL =
                "CREATE TABLE " + tableName + " (proc TEXT,ts BIGINT,reason BIGINT,reason_str TEXT,sub_reason BIGINT,sub_reason_str TEXT,status BIGINT,importance BIGINT,importance_str TEXT,att_file TEXT,extra TEXT,insert_ts BIGINT);"

        init {
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            StringDecoder.decode(
                    "",
                    ""
            )
            ProcessExitReasonTable()
        }
    }

    @SuppressLint("Range")
    private fun readRecord(cursor: Cursor): ProcessExitRecord? {
        return ProcessExitRecord.factory.fromCursor(cursor)
    }

    override fun insertRecord(dataBase: SQLiteDatabase, block: ResultSupplier<Long>): Long {
        return if (record != null) {
            dataBase.insert(tableName, null, record!!.toContentValues())
        } else -3
    }

    override fun delete(dataBase: SQLiteDatabase, block: ResultSupplier<Long>): Long {
        // 不存在删除逻辑
        return 0
    }

    override fun queryAll(dataBase: SQLiteDatabase, block: ResultSupplier<out Any>): Any {
        val result = ArrayList<ProcessExitRecord>();

        var cursor: Cursor? = null

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return result
            }
            cursor = dataBase.query(
                    tableName, null, null, null, null, null,
                    null
            )
            if (cursor == null) return result
            try {
                cursor.use { i ->
                    i.moveToFirst()
                    while (!i.isAfterLast) {
                        val record = readRecord(i)
                        if (record != null) {
                            result.add(record)
                        }
                        i.moveToNext()
                    }
                }
            } catch (e: Throwable) {
                IxvaToLog.logger.error(tableName, "[search] err:", e)
            }
        } catch (e: Throwable) {
            IxvaToLog.logger.error(tableName, "[search] err:", e)
            return result
        }
        return result
    }
}
