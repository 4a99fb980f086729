/*
 * Fans one CrashDesc out to every registered ParseCallback in the order they were added.
 * dispatchCrashLog calls onBegin, dispatchCrashJson calls onParse, and dispatchCrash calls
 * onFinish.
 */
package app.callback

import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException

object CrashNotifier {

    // 观察者集合
    private val observers: CopyOnWriteArrayList<ParseCallback> = CopyOnWriteArrayList<ParseCallback>()

    fun dispatchCrash(crashDesc: CrashDesc) {
        observers.forEach { it.onFinish(crashDesc) }
    }

    @Throws(JSONException::class)
    fun dispatchCrashJson(crashDesc: CrashDesc) {
        // A JSONException from one observer ends the loop, so later observers miss this crash.
        observers.forEach { it.onParse(crashDesc) }
    }

    fun dispatchCrashLog(crashDesc: CrashDesc) {
        observers.forEach { it.onBegin(crashDesc) }
    }

    fun addObserver(observer: ParseCallback) {
        // Duplicates are kept, so an observer added twice is called twice per dispatch.
        observers.add(observer)
    }
}
