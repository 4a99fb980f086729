package app.flags2

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ExecutorHolder {
    companion object {
        private var executor: Executor? = null

        fun execute(runnable: Runnable) {
            if (currentExecutor() == null) {
                storeExecutor(Executors.newSingleThreadExecutor())
            }
            currentExecutor()!!.execute(runnable)
        }

        private fun currentExecutor(): Executor? {
            return executor
        }

        private fun storeExecutor(executor: Executor?) {
            ExecutorHolder.executor = executor
        }
    }
}
