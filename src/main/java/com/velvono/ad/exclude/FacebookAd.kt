/*
 * Plugs the Facebook ad SDK into the app's ad framework. The companion object registers a
 * FacebookAd factory with AdMgr, and init stores the key info that the load and show methods later
 * read. Native ads load asynchronously; each loaded ad is wrapped in an AdInfo of type
 * FACE_BOOK_NATIVE and added to the callback's list. registerInFactory maps that type to a layout
 * and to the nested holder, which renders the ad when the list is shown. Banners are added to a
 * container and loaded, while interstitial and splash requests fail at once. init must run before
 * the other calls, since they rely on KEYINFO.
 */
package com.velvono.ad.exclude

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.velvono.ad.R
import com.velvono.glide.ImageLoader
import com.velvono.ad.base.AdMgr
import com.velvono.ad.base.BaseAd
import com.velvono.ad.base.OnAdCallback
import com.velvono.data.info.AdInfo
import com.velvono.data.info.AdKeyInfo
import com.velvono.data.info.adapter.RoleFactory
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole

/**
 * Facebook的广告
 * */
class FacebookAd : BaseAd() {
    override val NAME: String = AD_NAME

    /**
     * The result comes through the listener rather than a return value, and one ad is requested
     * per call. The method does not check for missing key info the way showBanner does.
     */
    override fun getNativeADS(act: Activity, callback: OnAdCallback, count: Int) {
        val nativeAd = NativeAd(act, KEYINFO?.native)
        nativeAd.setAdListener(object : AdListener {
            override fun onAdClicked(ad: Ad) {
            }

            override fun onAdLoaded(ad: Ad) {
                // If the callback has no list, the ad is dropped, but OnSucceed still fires.
                callback.mNaviteAds?.let { l ->
                    val info = AdInfo()
                    info.MADView = ad
                    info.type = IRole.TYPE.FACE_BOOK_NATIVE
                    l.add(info)
                }
                callback.OnSucceed()
            }

            override fun onError(ad: Ad?, error: AdError?) {
                // A null error is reported with an empty message.
                callback.Onfail(AD_NAME, error?.errorMessage ?: "")
            }

            override fun onLoggingImpression(ad: Ad) {
            }

        })
        nativeAd.loadAd()
    }

    override fun init(ctx: Context, info: AdKeyInfo) {
        KEYINFO = info
    }


    override fun registerInFactory(factory: RoleFactory) {
        factory.registLayout(IRole.TYPE.FACE_BOOK_NATIVE, R.layout.item_facebook_native_ad)
        // The factory casts the holder to AbsViewHolder<IRole>. As a result, bind receives AdInfo
        // items whose MADView must be a NativeAd.
        factory.registHolder(IRole.TYPE.FACE_BOOK_NATIVE) { view -> AdGdtNativeViewHolder(view) as AbsViewHolder<IRole> }
    }

    override fun showBanner(act: Activity, viewGroup: ViewGroup, callback: OnAdCallback?) {
        // Stops before any view is created when noKeysInfo returns true.
        if (noKeysInfo(NAME, "showBanner", callback)) return
        val adView = AdView(act, KEYINFO?.banner, AdSize.BANNER_HEIGHT_50)
        // The banner is attached before loading, so it takes its place in the container even if
        // the load later fails.
        viewGroup.addView(adView)
        adView.loadAd()
    }

    override fun showInterstitial(act: Activity, callback: OnAdCallback?) {
        callback?.Onfail(AD_NAME, "没集成")
    }

    override fun showSplash(act: Activity, adContainer: ViewGroup, callback: OnAdCallback?) {
        callback?.Onfail(AD_NAME, "没集成")
    }

    private fun removeSplash(group: ViewGroup) {
        group.removeAllViews()
        group.visibility = View.GONE
    }

    class AdGdtNativeViewHolder(itemView: View) : AbsImageViewHolder<AdInfo>(itemView) {
        /**
         * These views stay null until the first bind looks them up, and are then reused on every
         * rebind of this holder.
         */
        var nativeADIcon: ImageView? = null
        var nativeAdTitle: TextView? = null
        var nativeAdMedia: MediaView? = null
        var nativeAdSocialContext: TextView? = null
        var nativeAdBody: TextView? = null
        var nativeAdCallToAction: TextView? = null
        var play: TextView? = null

        override fun onLoadAvater(url: String, imageView: ImageView) {
            ImageLoader.load(url, imageView)
        }


        override fun bind(element: AdInfo) {
            // unregisterView runs first so that a recycled holder releases the view registration
            // of the ad it showed before.
            val nativeAd = element.MADView as NativeAd
            nativeAd.unregisterView()
            // A null icon view means this is the first bind, so all the views are looked up
            // together here.
            if (nativeADIcon == null) {
                nativeADIcon = itemView.findViewById(R.id.native_ad_icon)
                nativeAdTitle = itemView.findViewById(R.id.native_ad_title)
                nativeAdMedia = itemView.findViewById(R.id.native_ad_media)
                nativeAdSocialContext = itemView.findViewById(R.id.native_ad_social_context)
                nativeAdBody = itemView.findViewById(R.id.native_ad_body)
                nativeAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action)
            }
            // Set the Text.
            nativeAdTitle?.text = nativeAd.adTitle
            nativeAdSocialContext?.text = nativeAd.adSocialContext
            nativeAdBody?.text = nativeAd.adBody
            nativeAdCallToAction?.text = nativeAd.adCallToAction


            // Download and display the ad icon.
            val adIcon = nativeAd.adIcon
            NativeAd.downloadAndDisplayImage(adIcon, nativeADIcon)

            nativeAdMedia?.run {
                setNativeAd(nativeAd)
            }

            // Add adChoices icon
            val adChoicesContainer = itemView.findViewById<View>(R.id.ad_choices_container) as LinearLayout
            val adChoicesView = AdChoicesView(itemView.context, nativeAd, true)
            // A rebound holder drops the icon of its earlier bind.
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adChoicesView)


            // Register the Title and CTA button to listen for clicks.
            val clickableViews: ArrayList<View> = ArrayList()
            nativeAdTitle?.run {
                clickableViews.add(this)
            }
            nativeAdCallToAction?.run {
                clickableViews.add(this)
            }
            // Only the title and call-to-action views take clicks, and any view missing from the
            // layout is left out. The whole item view is still passed as the ad's container.
            nativeAd.registerViewForInteraction(itemView, clickableViews)
            // An ad that is not yet loaded is loaded here, after its views are registered.
            if (!nativeAd.isAdLoaded) {
                nativeAd.loadAd()
            }
        }


    }

    companion object {
        /**
         * The same name keys the AdMgr registry and labels every failure this class reports.
         */
        val AD_NAME = "facebook"

        // Registers this ad provider with AdMgr as soon as the class is loaded
        private val registerAD = {
            AdMgr.register(AD_NAME) {
                FacebookAd()
            }
        }.apply { invoke() }
    }
}
