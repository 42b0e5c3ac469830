// Stand-in for the app's shared util library (com.common.util.DownloadHelper): the system download
// service.
package com.common.util

import android.app.DownloadManager
import android.content.Context

object DownloadHelper {
    /** The system DownloadManager, or null where the device has none. */
    @JvmStatic
    fun getDownloadManager(ctx: Context): DownloadManager? =
        ctx.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
}
