/*
 * Holds the process-wide context and the shared settings objects. The context getter falls back to
 * the application's static context, so readers work before init runs. KeyValueStore wraps one
 * SharedPreferences file: without a context, a write does nothing and a read returns the default.
 */
package com.velvono.data

import android.content.Context
import com.velvono.MandiApp
import com.velvono.data.info.Reader

/** App-wide settings and data sources. [init] runs at app start. */
object GlobeSetting {
    /** The application context (falls back to MandiApp's while init has not run yet). */
    var CONTEXT: Context? = null
        get() = field ?: MandiApp.context

    /** The game's name, put in front of news searches and removed before keyword matching. */
    val gameSearchKey: String = "迷你世界"

    val mNightMode: NightMode = NightMode()

    /** Small persisted key-value store (the saved search key). */
    val BOOK_DELETE_ABLE: KeyValueStore = KeyValueStore("book_delete_able")

    /** The app config (json/config_app): main_news, main_doc, download_url, version, topics_v1, ad, publish. */
    val CONFIGU_APP: Reader = Reader("config_app", "", "json/")

    /** Parser settings per source (json/all_parser), keyed by SpiderTools.PARSER keys. */
    val ALL_Parser: Reader = Reader("all_parser", "", "json/")

    fun init(ctx: Context) {
        // Keeping the application context rather than an activity ties the stored context to the
        // process; a context without one is kept as it is.
        CONTEXT = ctx.applicationContext ?: ctx
    }
}

/** String values persisted in the SharedPreferences file [fileName]. */
class KeyValueStore(private val fileName: String) {
    /**
     * The context is looked up on every call, so a store created before any context exists starts
     * working once one does.
     */
    private fun prefs() = GlobeSetting.CONTEXT?.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun write(key: String, value: String) {
        prefs()?.edit()?.putString(key, value)?.apply()
    }

    /** The stored value of [key], or [default] when none is stored. */
    fun read(key: String, default: String): Any {
        return prefs()?.getString(key, default) ?: default
    }
}
