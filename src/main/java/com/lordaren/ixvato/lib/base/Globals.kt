/*
 * Process-wide lateinit globals. Reading one before it is assigned throws, except store, which the
 * companion's init creates on first access.
 */
package com.lordaren.ixvato.lib.base

import android.app.Application
import config.Config
import store.Store
import java.io.File

class Globals {
    companion object {
        lateinit var application: Application
        lateinit var config: Config
        lateinit var store: Store
        lateinit var storageDir: File

        init {
            store = Store();
        }

    }
}
