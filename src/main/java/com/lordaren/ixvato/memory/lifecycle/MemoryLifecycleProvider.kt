/*
 * A content provider used only as a startup hook: when the system creates it, onCreate passes the
 * Application to LifecycleDispatcher.register and reports success, while query, getType and insert
 * return null and delete and update return 0, so it serves no data.
 */
package com.lordaren.ixvato.memory.lifecycle

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.fragment.LifecycleDispatcher

/**
 * Hands the application to the lifecycle dispatcher when the provider is created.
 */
class MemoryLifecycleProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // The non-null assertion throws if no context is attached, and the cast requires the
        // application context to be an Application.
        val application = context!!.applicationContext as Application
        LifecycleDispatcher.register(application)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        return 0
    }
}
