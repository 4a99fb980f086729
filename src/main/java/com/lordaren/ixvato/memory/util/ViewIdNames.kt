package com.lordaren.ixvato.memory.util

import android.view.View
import util.StringDecoder

class ViewIdNames {
    companion object ViewIdNameHelper {
        val helper: ViewIdNameHelper
            get() = this

        init {
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
        }

        fun getViewIdName(view: View): String {
            var idName = "NO_ID"
            try {
                if (view.id == View.NO_ID) {
                    return idName
                }
                idName = view.resources.getResourceName(view.id)
            } catch (ignore: Throwable) {
                return idName
            }
            try {
                if (idName.contains(":id/")) {
                    idName = idName.replace(":id/", ".R.id.")
                }
            } catch (ignore: Throwable) {
            }
            return idName
        }

        fun describeObject(obj: Any, tag: Int?): String {
            return tag?.let { "${obj.javaClass.name}[$tag]" } ?: obj.javaClass.name
        }
    }
}
