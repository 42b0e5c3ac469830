/*
 * Stores the night-mode choice as a boolean in the "settings" preferences, then pushes it into the
 * resources configuration and the system UiModeManager. Without a context, reads give false,
 * writes do nothing and apply returns early.
 */
package com.velvono.data

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

/** The night mode switch, persisted; [apply] puts it into the app's uiMode configuration. */
class NightMode {
    private fun prefs() = GlobeSetting.CONTEXT?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var isNight: Boolean
        get() = prefs()?.getBoolean(KEY, false) ?: false
        set(value) {
            prefs()?.edit()?.putBoolean(KEY, value)?.apply()
        }

    fun toggle() {
        isNight = !isNight
    }

    /**
     * Sets the night bits of the application's configuration (and the system night mode), so
     * resources read afterwards (activities created after a restart) follow the setting.
     */
    @Suppress("DEPRECATION")
    fun apply() {
        val ctx = GlobeSetting.CONTEXT ?: return
        val night = isNight
        val res = ctx.resources
        val config = Configuration(res.configuration)
        val bits = if (night) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        // Only the night bits change: the mask clears them and the chosen value is ORed in, so the
        // type bits of uiMode survive. For example, a configuration in night mode with the setting
        // false ends with UI_MODE_NIGHT_NO and the same type.
        config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or bits
        res.updateConfiguration(config, res.displayMetrics)
        // A failure while setting the system night mode is swallowed; the configuration change
        // above has already been applied.
        try {
            (ctx.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.nightMode =
                    if (night) UiModeManager.MODE_NIGHT_YES else UiModeManager.MODE_NIGHT_NO
        } catch (e: Exception) {
        }
    }

    companion object {
        private const val PREFS = "settings"
        private const val KEY = "night_mode"
    }
}
