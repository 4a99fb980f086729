/*
 * Maps one process-exit row between its public fields and the table's columns. toContentValues
 * writes each field under its snake_case column, and the shared factory reads the same columns
 * back from a cursor. The two column lists must stay in step, so a new field needs a put and a get
 * under the same name.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of ProcessExitReasonTable: a process exit as reported by the system, plus the file
 * attached to it and when the row was written.
 */
public class ProcessExitRecord {

    /**
     * One stateless factory is shared by all callers.
     */
    public static final Factory factory = new Factory();

    public String proc;
    public long ts;
    public long reason;
    public String reasonStr;
    public long subReason;
    public String subReasonStr;
    public long status;
    public long importance;
    public String importanceStr;
    public String attFile;
    public String extra;
    public long insertTs;

    /**
     * Every field goes in, nulls included, so an insert fills all twelve columns.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("proc", proc);
        values.put("ts", ts);
        values.put("reason", reason);
        values.put("reason_str", reasonStr);
        values.put("sub_reason", subReason);
        values.put("sub_reason_str", subReasonStr);
        values.put("status", status);
        values.put("importance", importance);
        values.put("importance_str", importanceStr);
        values.put("att_file", attFile);
        values.put("extra", extra);
        values.put("insert_ts", insertTs);
        return values;
    }

    /**
     * Builds records from query rows.
     */
    public static final class Factory {

        /**
         * Reads the row the cursor points at; null when the cursor lacks one of the columns.
         */
        public ProcessExitRecord fromCursor(Cursor cursor) {
            // The cursor must already sit on a row; this method never moves it.
            try {
                ProcessExitRecord r = new ProcessExitRecord();
                // A missing column ends the whole read, so the caller never gets a half-filled
                // record. Failures other than IllegalArgumentException, such as a cursor off its
                // rows, are not caught.
                r.proc = cursor.getString(cursor.getColumnIndexOrThrow("proc"));
                r.ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
                r.reason = cursor.getLong(cursor.getColumnIndexOrThrow("reason"));
                r.reasonStr = cursor.getString(cursor.getColumnIndexOrThrow("reason_str"));
                r.subReason = cursor.getLong(cursor.getColumnIndexOrThrow("sub_reason"));
                r.subReasonStr = cursor.getString(cursor.getColumnIndexOrThrow("sub_reason_str"));
                r.status = cursor.getLong(cursor.getColumnIndexOrThrow("status"));
                r.importance = cursor.getLong(cursor.getColumnIndexOrThrow("importance"));
                r.importanceStr = cursor.getString(cursor.getColumnIndexOrThrow("importance_str"));
                r.attFile = cursor.getString(cursor.getColumnIndexOrThrow("att_file"));
                r.extra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
                r.insertTs = cursor.getLong(cursor.getColumnIndexOrThrow("insert_ts"));
                return r;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }
}
