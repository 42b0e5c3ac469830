// Stand-in for anko-commons' Async.kt (org.jetbrains.anko): doAsync runs a task on a background
// executor; uiThread runs a block on the main thread with the task's receiver if it is still alive.
@file:JvmName("AsyncKt")

package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** The receiver of a doAsync task; the task's target is held weakly. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private object BackgroundExecutor {
    private val count = AtomicInteger()

    /** Daemon threads, so a pending task never keeps the process alive. */
    val executor: ExecutorService = Executors.newCachedThreadPool(ThreadFactory { r ->
        Thread(r, "anko-async-" + count.incrementAndGet()).apply { isDaemon = true }
    })
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs [task] on a background thread. A throwable from the task goes to [exceptionHandler]; with no
 * handler it is only logged.
 */
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            if (exceptionHandler != null) {
                exceptionHandler(t)
            } else {
                Log.w("anko", "doAsync task failed", t)
            }
        }
    }
}

/**
 * Runs [f] on the main thread (at once when already on it, else posted to the main looper) with the
 * task's receiver. Returns false, running nothing, when the receiver has been collected.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}
