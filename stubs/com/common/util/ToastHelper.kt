// Stand-in for the app's shared util library (com.common.util.ToastHelper): short toasts from any
// thread.
package com.common.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastHelper {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Shows [text] in a short toast, on the main thread. */
    @JvmStatic
    fun showToast(ctx: Context, text: CharSequence) {
        val show = Runnable { Toast.makeText(ctx.applicationContext ?: ctx, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }
}
