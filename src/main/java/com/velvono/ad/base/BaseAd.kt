/*
 * Contract that every ad provider implements. AdMgr creates an instance, passes its keys to init
 * and then calls the request methods; results come back through OnAdCallback.
 */
package com.velvono.ad.base

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.velvono.data.info.AdKeyInfo
import com.velvono.data.info.adapter.RoleFactory

/** One ad provider. Created through AdMgr by its registered [NAME]. */
abstract class BaseAd {
    abstract val NAME: String

    /** This provider's placement keys; null until [init] gets them. */
    var KEYINFO: AdKeyInfo? = null

    abstract fun init(ctx: Context, info: AdKeyInfo)

    /** Requests up to [count] native ads; each arrives in [callback]'s list with OnSucceed. */
    abstract fun getNativeADS(act: Activity, callback: OnAdCallback, count: Int)

    /** Registers the layout and holder of this provider's ad rows. */
    abstract fun registerInFactory(factory: RoleFactory)

    abstract fun showBanner(act: Activity, viewGroup: ViewGroup, callback: OnAdCallback?)

    abstract fun showInterstitial(act: Activity, callback: OnAdCallback?)

    abstract fun showSplash(act: Activity, adContainer: ViewGroup, callback: OnAdCallback?)

    /** True (after reporting to [callback]) when this provider has no keys for [method]. */
    fun noKeysInfo(name: String, method: String, callback: OnAdCallback?): Boolean {
        // A request method can call this first to stop early. While KEYINFO is still null, for
        // example before init, it reports Onfail with the given name and "no ad keys for " plus
        // the method, then returns true.
        if (KEYINFO == null) {
            callback?.Onfail(name, "no ad keys for $method")
            return true
        }
        return false
    }
}
