/*
 * Notifies registered listeners when the system time or date changes. addCallback moves to the
 * main thread, ignores a listener already in the list, and then makes sure one broadcast receiver
 * is registered on the application context. The list and receiver are meant to be touched only on
 * the main thread, which registerReceiverIfNeeded checks.
 */
package cn.zenrevik.base.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import cn.zenrevik.application.App

object DateChangeUtils {

    private val callbackList = ArrayList<DateChangedListener>()
    private var dateReceiver: BroadcastReceiver? = null

    interface DateChangedListener {
        fun onDateChanged()
    }

    private fun registerReceiverIfNeeded() {
        MainThreadRunner.requireLazyMsg {
            "DateChangeUtils#registerReceiverIfNeeded must call in mainThread"
        }
        // Only the first add creates the receiver; later adds reuse it because the field is then
        // non-null.
        if (callbackList.size > 0 && this.dateReceiver == null) {
            val dateReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Listeners are called from the most recently added back to the first.
                    for (i in callbackList.size - 1 downTo 0) {
                        callbackList[i].onDateChanged()
                    }
                }
            }
            val dateFilter = IntentFilter()
            //系统时间改变会发出此广播
            dateFilter.addAction(Intent.ACTION_TIME_CHANGED)
            dateFilter.addAction(Intent.ACTION_DATE_CHANGED)
            App.getContext().registerReceiver(dateReceiver, dateFilter)
            this.dateReceiver = dateReceiver
        }
    }

    fun addCallback(callback: DateChangedListener) {
        MainThreadRunner.runOnMainThread {
            if (!callbackList.contains(callback)) {
                callbackList.add(callback)
                registerReceiverIfNeeded()
            }
        }
    }

}
