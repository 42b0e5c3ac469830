// Stand-in for the app's shared util library (com.common.util.AppInfoUtils): installed-package info.
package com.common.util

import android.content.Context
import android.content.pm.PackageManager

object AppInfoUtils {
    /** The version name of the installed package [packageName], or "" when it is not installed. */
    @JvmStatic
    fun getVersionName(ctx: Context, packageName: String): String =
        try {
            ctx.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
}
