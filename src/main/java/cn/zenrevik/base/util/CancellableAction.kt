package cn.zenrevik.base.util

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class CancellableAction<T> {
    companion object {
        /**
         * One scope is shared by every instance; with Main the block is dispatched, so it starts
         * after doAction has returned the callback holder.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    private var result: Any? = null

    private var job: Job? = null

    fun cancel() {
        job?.cancel()
        job = null
    }

    fun isRunning(): Boolean {
        return job?.isActive == true
    }

    fun doAction(action: suspend () -> T?): CallbackHolder<T> {
        val callbackHolder = CallbackHolder<T>()
        // Launching again replaces the stored job without cancelling the previous one.
        job = scope.launch {
            var t: T? = null
            try {
                t = action()
                callbackHolder.onSuccess?.invoke(t)
                // The error callback fires only when result is non-null, and it always fires after
                // onSuccess.
                result?.let { callbackHolder.onError?.invoke(t, it) }
                callbackHolder.onComplete?.invoke(t, false)
            } catch (e: CancellationException) {
                // Clear the callback before invoking it so it runs only once
                val onComplete = callbackHolder.onComplete
                callbackHolder.onComplete = null
                onComplete?.invoke(t, true)
            } catch (e: Exception) {
                callbackHolder.onError?.invoke(t, e)
                callbackHolder.onComplete?.invoke(t, false)
            } finally {
                // The job is cleared when it ends, unless a newer run replaced it, so isRunning
                // stays false after success or cancellation.
                if (job === coroutineContext[Job]) {
                    job = null
                }
            }
        }
        return callbackHolder
    }

    class CallbackHolder<T> {
        var onSuccess: ((T?) -> Unit)? = null
        var onError: ((T?, Any) -> Unit)? = null
            private set
        var onComplete: ((T?, Boolean) -> Unit)? = null
    }

}
