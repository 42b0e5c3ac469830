/*
 * Forwards activity resume and pause to the analytics agent. It also compares the config's version
 * with the installed versionCode and starts an APK download when the config is newer. A volatile
 * flag keeps a started download from being started again in the same process.
 */
package com.velvono.data

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.widget.Toast
import com.umeng.analytics.MobclickAgent
import com.velvono.miniworld.R
import com.velvono.share.JsonUtils
import com.velvono.share.ShareHelper

/** Analytics session hooks and the app update check. */
object Umeng {
    @Volatile
    private var downloadStarted = false

    fun onResume(activity: Activity) {
        MobclickAgent.onResume(activity)
    }

    fun onPause(activity: Activity) {
        MobclickAgent.onPause(activity)
    }

    /**
     * Compares the config's "version" with this app's versionCode. A newer version is downloaded
     * from the config's "download_url" (once per process); otherwise, when [showLatest], a toast
     * says this is the latest version.
     */
    @Suppress("DEPRECATION")
    fun checkUpdate(activity: FragmentActivity, showLatest: Boolean) {
        val config = GlobeSetting.CONFIGU_APP.value()
        val newest = try {
            config.getIntValue("version")
        } catch (e: Exception) {
            // A missing or unreadable version reads as 0, which is not newer than an installed
            // versionCode of 0 or more, so no update starts.
            0
        }
        val current = try {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        } catch (e: Exception) {
            // If the installed version can't be read it counts as 0, so any positive config
            // version looks newer.
            0
        }
        val url = JsonUtils.getString(config, "download_url")
        if (newest > current && url.isNotEmpty()) {
            // Once a download has started, later calls with a newer version do nothing, not even
            // the toast. With config version 12, installed 10 and a URL, the first call downloads
            // and a second call returns silently.
            if (!downloadStarted) {
                downloadStarted = true
                val title = Res.str(R.string.app_name) + "_" + newest
                ShareHelper.downloadApk(activity, url, title, Res.str(R.string.update_des))
            }
        } else if (showLatest) {
            Toast.makeText(activity, R.string.latest_version, Toast.LENGTH_SHORT).show()
        }
    }
}
