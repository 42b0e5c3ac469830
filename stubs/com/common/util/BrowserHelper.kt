// Stand-in for the app's shared util library (com.common.util.BrowserHelper): opens a URL in the
// browser.
package com.common.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object BrowserHelper {
    /**
     * Opens [url] with an ACTION_VIEW intent, in a new task when [newTask] is true (needed from a
     * non-activity context). Returns false when no app can open it.
     */
    @JvmStatic
    fun openUrl(ctx: Context, url: String, newTask: Boolean): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            ctx.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
