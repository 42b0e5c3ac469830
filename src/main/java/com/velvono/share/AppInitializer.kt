/*
 * Runs the start-up steps that must come first, in order: ad providers are registered before they
 * receive their keys.
 */
package com.velvono.share

import com.velvono.ad.RegisterAD
import com.velvono.ad.base.AdMgr
import com.velvono.data.GlobeSetting

/** First initialiser of the app start (MandiApp.onCreate). */
object AppInitializer {
    /** Registers the ad providers and hands them the ad keys of the app config's "ad" section. */
    fun init() {
        RegisterAD.INSTANCE.init()
        // getJSONObject returns an empty object when the config has no "ad" section, so setKeys
        // never receives null.
        AdMgr.setKeys(JsonUtils.getJSONObject(GlobeSetting.CONFIGU_APP.value(), "ad"))
    }
}
