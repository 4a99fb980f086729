package app.flags2

import android.util.Log
import util.StringDecoder

class XpmLog {
    companion object {
        fun isEnabled() = enabled
        private const val TAG = "Xpm@"
        private var enabled = false

        init {
            StringDecoder.decode("", "")
        }

        fun info(tag: String, content: String) {
            if (isEnabled()) {
                Log.i(TAG + tag, content)
            }
        }

        fun error(tag: String, content: String) {
            if (isEnabled()) {
                Log.e(TAG + tag, content)
            }
        }
    }
}
