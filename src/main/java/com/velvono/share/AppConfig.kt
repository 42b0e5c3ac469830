/*
 * Holds the fixed log tag strings shared across the app.
 */
package com.velvono.share

/** Log tags of the app. */
object AppConfig {
    @JvmStatic
    fun logTag(): String = "velvono"

    /** Tag of the share-link logs. */
    @JvmStatic
    fun shareLogTag(): String = "velvono_share"
}
