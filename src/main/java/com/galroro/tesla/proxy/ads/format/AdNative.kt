package com.galroro.tesla.proxy.ads.format

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galroro.tesla.proxy.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.UUID

/**
 * One AdMob native unit. The loaded ad can be put into several views until markNativeAdShown
 * drops it.
 */
class AdNative(private val context: Context, unitId: String) {

    val adId: String = unitId

    /**
     * Names the loaded ad in the reports; a new one for each loaded ad.
     */
    var seq: String = ""

    private var nativeAd: NativeAd? = null

    /**
     * The listener of the last view handed out: impressions and clicks go there.
     */
    private var showListener: NativeAdShowListener? = null

    fun load(listener: NativeAdLoadListener) {
        AdLoader.Builder(context, adId)
            .forNativeAd { ad ->
                nativeAd = ad
                seq = UUID.randomUUID().toString()
                listener.onAdLoaded()
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    listener.onAdLoadFail(loadAdError.code, loadAdError.message)
                }

                override fun onAdImpression() {
                    showListener?.onAdImpression()
                }

                override fun onAdClicked() {
                    showListener?.onAdClicked()
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun isLoaded(): Boolean {
        return nativeAd != null
    }

    fun getNativeAdSmallView(parent: ViewGroup, listener: NativeAdShowListener): View? {
        return getNativeAdView(R.layout.layout_native_ad_small, parent, listener)
    }

    fun getNativeAdMediumView(parent: ViewGroup, listener: NativeAdShowListener): View? {
        return getNativeAdView(R.layout.layout_native_ad_medium, parent, listener)
    }

    /**
     * Returns null when no ad is loaded. The view is inflated for the parent but not added to it.
     */
    private fun getNativeAdView(layoutId: Int, parent: ViewGroup, listener: NativeAdShowListener): View? {
        val ad = nativeAd ?: return null
        showListener = listener
        val adView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false) as NativeAdView
        (adView.findViewById<View>(R.id.ad_headline) as TextView).text = ad.headline
        (adView.findViewById<View>(R.id.ad_body) as TextView).text = ad.body
        adView.setNativeAd(ad)
        return adView
    }

    fun markNativeAdShown() {
        nativeAd = null
    }
}
