// Stand-in for the app's shared logging library (com.common.log.LogHelper): the one logger every
// part of the app writes through, on top of android.util.Log.
package com.common.log

import android.util.Log

object LogHelper {
    private const val DEFAULT_TAG = "velvono"

    /** An info line under [tag]. */
    @JvmStatic
    @JvmOverloads
    fun log(msg: String, tag: String = DEFAULT_TAG) {
        Log.i(tag, msg)
    }

    /** A debug line under [tag]. */
    @JvmStatic
    fun debug(msg: String, tag: String) {
        Log.d(tag, msg)
    }

    /** An error line under [tag]. */
    @JvmStatic
    fun error(msg: String, tag: String) {
        Log.e(tag, msg)
    }
}
