/*
 * Gives this install a stable identity on the comment service without any sign-in. The id is made
 * once from a random UUID, cached in memory and persisted; the name and the avatar URL are rebuilt
 * from it on every read.
 */
package com.velvono.data.changyan

import android.content.Context
import com.velvono.MandiApp
import java.util.UUID

/**
 * The local user of the comment service: an id generated on first use and kept in
 * SharedPreferences, a display name derived from it, and an avatar the comment service draws
 * for it.
 */
object LoginAPI {
    private const val PREFS = "comment_login"
    private const val KEY_USER_ID = "user_id"

    private var cachedId: String? = null

    /** The persisted user id (generated once). */
    val userId: String
        /**
         * The getter is synchronized so that two first calls cannot each generate a different id.
         */
        @Synchronized get() {
            cachedId?.let { return it }
            val prefs = MandiApp.context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            var id = prefs?.getString(KEY_USER_ID, null)
            if (id.isNullOrEmpty()) {
                // Takes the first 16 of the 32 hex digits of a random UUID without dashes. Without
                // a context, the id is still cached for this process but not saved, so the next
                // process makes a new one.
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
                prefs?.edit()?.putString(KEY_USER_ID, id)?.apply()
            }
            cachedId = id
            return id!!
        }

    /** The name shown on this user's comments. */
    val userName: String
        get() = "迷友" + userId.substring(0, 6)

    /** URL of this user's avatar on the comment service, or "" when no service is set. */
    val userAvatar: String
        get() {
            val base = CommentAPI.baseUrl() ?: return ""
            return "$base/avatar/$userId.png"
        }
}
