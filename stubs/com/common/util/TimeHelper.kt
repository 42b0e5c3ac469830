// Stand-in for the app's shared util library (com.common.util.TimeHelper): time formatting.
package com.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeHelper {
    /** [ms] (epoch milliseconds) as local "yyyy-MM-dd HH:mm". */
    @JvmStatic
    fun formatTime(ms: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(ms))
}
