/*
 * Shared threads: a main-thread handler, two cached thread pools, and one HandlerThread whose
 * executor posts each task to it, so tasks run one at a time in the order they were posted.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object MainHandler {
    val handler = Handler(Looper.getMainLooper())
    val executor: Executor = Executors.newCachedThreadPool()
}

/**
 * The thread the task registry changes its maps on.
 */
object TaskThread {
    private val thread = HandlerThread("mundo-tasks").apply { start() }
    val handler = Handler(thread.looper)
    val executor = Executor { handler.post(it) }
}

object BackgroundExecutor {
    private val pool = Executors.newCachedThreadPool()

    fun execute(block: () -> Unit) {
        pool.execute(block)
    }
}
