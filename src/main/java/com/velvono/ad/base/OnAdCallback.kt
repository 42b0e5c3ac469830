/*
 * Callback for ad requests; its native-ad list is created once and is only cleared and refilled,
 * never replaced.
 */
package com.velvono.ad.base

import com.velvono.data.info.AdInfo

/** Result of an ad request. On [OnSucceed], [mNaviteAds] holds the ads that arrived. */
abstract class OnAdCallback {
    val mNaviteAds: ArrayList<AdInfo> = ArrayList()

    abstract fun OnSucceed()

    abstract fun Onfail(adname: String, msg: String)
}
