/*
 * Keeps ad-provider factories and their placement keys from the config, and from them lazily
 * builds one cached list of initialised provider instances. Registering a provider or loading new
 * keys drops that cache, so the next request rebuilds every provider. Native requests go to every
 * provider with a native key, and their results flow into one caller callback. Banners go to the
 * first provider with a banner key. Every request returns at once while the VIP flag is set.
 */
package com.velvono.ad.base

import android.app.Activity
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.velvono.data.GlobeSetting
import com.velvono.data.info.AdInfo
import com.velvono.data.info.AdKeyInfo
import com.velvono.data.info.base.IRole
import com.velvono.share.JsonUtils

/**
 * Ad providers by name, their keys, and the ad requests of the lists. VIP users see no ads;
 * [isVip] is a purchase check that answers false unless [setVip] was called.
 */
object AdMgr {
    /** Native ads asked for per request. */
    const val NATIVE_COUNT = 7

    /**
     * Insertion order is kept, which fixes the order of the provider list and so which provider
     * showBanner picks first.
     */
    private val creators = LinkedHashMap<String, () -> BaseAd>()
    private val keys = HashMap<String, AdKeyInfo>()
    private var ads: ArrayList<BaseAd>? = null
    @Volatile
    private var vip = false

    fun isVip(): Boolean = vip

    fun setVip(isVip: Boolean) {
        vip = isVip
    }

    /** Registers the provider [name], built by [creator]. */
    @Synchronized
    fun register(name: String, creator: () -> BaseAd) {
        creators[name] = creator
        ads = null
    }

    /** Takes the keys of the config's "ad" section: {"<provider>": {"native", "banner"}}. */
    @Synchronized
    fun setKeys(section: JSONObject) {
        keys.clear()
        section.keys.forEach { name ->
            val json = JsonUtils.getJSONObject(section, name)
            // An empty key string becomes null, so the provider counts as having no key for that
            // placement.
            keys[name] = AdKeyInfo(JsonUtils.getString(json, "native").ifEmpty { null },
                    JsonUtils.getString(json, "banner").ifEmpty { null })
        }
        ads = null
    }

    /**
     * One new instance per registered provider, each initialised with its keys (a provider without
     * keys stays uninitialised). Null when no provider is registered or there is no context yet.
     */
    @Synchronized
    fun createAdList(): ArrayList<BaseAd>? {
        val ctx = GlobeSetting.CONTEXT ?: return null
        if (creators.isEmpty()) return null
        val list = ArrayList<BaseAd>()
        creators.forEach { (name, creator) ->
            val ad = creator()
            keys[name]?.let { ad.init(ctx, it) }
            list.add(ad)
        }
        return list
    }

    @Synchronized
    private fun providers(): List<BaseAd> {
        // When no list can be built, ads stays null and the next call tries again; callers
        // meanwhile get an empty list and request nothing.
        val current = ads ?: createAdList()
        ads = current
        return current ?: emptyList()
    }

    /**
     * Asks every provider with a native key for ads. Each provider gets its own callback and list;
     * every time ads arrive, [cb]'s list is refilled with just the new ads before its OnSucceed,
     * so a caller that adds the whole list never adds an ad twice.
     */
    fun getNativeAds(act: Activity, cb: OnAdCallback) {
        if (isVip()) return
        // A provider whose KEYINFO is null is skipped here, as is one whose native key is empty.
        providers().filter { !it.KEYINFO?.native.isNullOrEmpty() }.forEach { ad ->
            val own = object : OnAdCallback() {
                override fun OnSucceed() {
                    // Providers can answer at the same time, so the copy into the shared list
                    // happens under cb's lock, and cb.OnSucceed is called after the lock is
                    // released. If provider A delivers 3 ads and B delivers 4, cb's list holds one
                    // batch per call, never all 7 together.
                    synchronized(cb) {
                        cb.mNaviteAds.clear()
                        cb.mNaviteAds.addAll(mNaviteAds)
                        // Emptying the provider's own list means its next batch holds only newly
                        // arrived ads.
                        mNaviteAds.clear()
                    }
                    cb.OnSucceed()
                }

                override fun Onfail(adname: String, msg: String) {
                    cb.Onfail(adname, msg)
                }
            }
            ad.getNativeADS(act, own, NATIVE_COUNT)
        }
    }

    /** Adds [ad], when there is one, at the end of the page [roles], so it breaks no row of tiles. */
    fun addNativeToIRole(roles: ArrayList<IRole>, ad: AdInfo?) {
        if (ad == null) return
        roles.add(ad)
    }

    /** Releases the given ads (they are shown no more) and empties the list. */
    fun destoryNativeAds(ads: ArrayList<AdInfo>) {
        ads.forEach { it.MADView = null }
        ads.clear()
    }

    /** Shows a banner of the first provider with a banner key in [group]. */
    @JvmOverloads
    fun showBanner(act: Activity, group: ViewGroup, callback: OnAdCallback? = null) {
        if (isVip()) return
        val ad = providers().firstOrNull { !it.KEYINFO?.banner.isNullOrEmpty() }
        if (ad == null) {
            // When no provider has a banner key, the callback, if one was given, hears of it with
            // an empty provider name.
            callback?.Onfail("", "no banner provider")
            return
        }
        ad.showBanner(act, group, callback)
    }
}
