/*
 * Builds up to three AdMob ad objects (interstitial, rewarded, native) once, from the first
 * configured unit of each format, then routes load, readiness, show and logging calls to them by
 * format. The presenter keeps no state besides those three references. Load state and
 * shown-marking live inside the ad objects. When a format's object was never created, every call
 * for it does nothing and no listener is called back. Interstitial load failures reach the caller
 * two seconds late on the main thread. Native views are wrapped so that to-show, impression, click
 * and conversion events go to DTAdReport, each tagged with the current connected IP.
 */
package com.galroro.tesla.proxy.ads.presenter

import ai.datatower.ad.AdType
import ai.datatower.ad.DTAdReport
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galroro.tesla.proxy.ads.bean.UserAdConfig
import com.galroro.tesla.proxy.ads.constant.AdFormat
import com.galroro.tesla.proxy.ads.constant.AdPlatform
import com.galroro.tesla.proxy.ads.format.AdInterstitialAdmob
import com.galroro.tesla.proxy.ads.format.AdNative
import com.galroro.tesla.proxy.ads.format.AdRewardedAdmob
import com.galroro.tesla.proxy.ads.format.NativeAdLoadListener
import com.galroro.tesla.proxy.ads.format.NativeAdShowListener
import com.galroro.tesla.proxy.ads.proxy.AdLoadListener
import com.galroro.tesla.proxy.ads.proxy.AdShowListener
import com.galroro.tesla.proxy.ads.proxy.ITeslaProxyAdPresenterProxy
import com.galroro.tesla.proxy.constant.ReportConstants
import com.galroro.tesla.proxy.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The unit set is read only during construction and is not kept, so changing the config later has
 * no effect on an existing presenter.
 */
class TeslaProxyAdPresenter(adUnitSet: UserAdConfig.AdUnitSet, private val context: Context) :
    ITeslaProxyAdPresenterProxy {
    /**
     * Each of the three references stays null unless initAds creates it, and nothing in this class
     * reassigns it afterwards.
     */
    private var adNative: AdNative? = null
    private var adRewarded: AdRewardedAdmob? = null
    private var adInterstitial: AdInterstitialAdmob? = null

    init {
        initAds(adUnitSet, context)
    }

    /**
     * A switch of null counts as off, like false. Only element 0 of each list is checked. If its
     * adPlatform differs from the AdMob id string, that format stays null even when later entries
     * are AdMob. For example, interstitial entries [other, AdMob] leave adInterstitial null.
     */
    private fun initAds(adUnitSet: UserAdConfig.AdUnitSet, context: Context) {
        if (adUnitSet.switch != true) {
            return
        }
        // A constructor that throws is recorded to Crashlytics. Formats assigned before the throw
        // stay set, and the ones after it stay null.
        try {
            val interstitial = adUnitSet.interstitial
            if (!interstitial.isNullOrEmpty() && interstitial[0].adPlatform == AdPlatform.ADMOB.id.toString()) {
                val placementId = interstitial[0].id
                adInterstitial = AdInterstitialAdmob(placementId, context)
            }

            val rewarded = adUnitSet.rewarded
            if (!rewarded.isNullOrEmpty() && rewarded[0].adPlatform == AdPlatform.ADMOB.id.toString()) {
                val placementId = rewarded[0].id
                adRewarded = AdRewardedAdmob(context, placementId)
            }

            val native = adUnitSet.native
            if (!native.isNullOrEmpty() && native[0].adPlatform == AdPlatform.ADMOB.id.toString()) {
                val placementId = native[0].id
                adNative = AdNative(context, placementId)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Only interstitial and rewarded are handled here. Native and any other format return silently
     * without calling loadListener. The rewarded path ignores adPlacement and from.
     */
    override fun loadAdExceptNative(
        adFormat: AdFormat,
        adPlacement: String,
        loadListener: AdLoadListener?,
        from: String
    ) {
        when (adFormat) {
            AdFormat.INTERSTITIAL -> loadInterstitial(adPlacement, loadListener, from)
            AdFormat.REWARDED -> adRewarded?.apply {
                load(loadListener)
            }

            else -> {}
        }
    }

    private fun loadInterstitial(adPlacement: String, loadListener: AdLoadListener?, from: String) {
        val startTime = System.currentTimeMillis()
        // This wrapper passes success through at once but defers failures, so the caller's
        // listener sees failures later than the ad object reports them.
        val adLoadListener: AdLoadListener = object : AdLoadListener {
            override fun onAdLoaded() {
                loadListener?.onAdLoaded()
            }

            override fun onFailure(errorCode: Int, errorMessage: String) {
                // Wait two seconds, then continue on the main thread
                GlobalScope.launch {
                    delay(2000)
                    // Switching to Dispatchers.Main makes the caller's onFailure run on the UI
                    // thread, whatever thread the delay finished on.
                    launch(Dispatchers.Main) {
                        adInterstitial?.apply {
                            loadListener?.onFailure(errorCode, errorMessage)
                        }
                    }
                }
            }
        }
        adInterstitial?.apply {
            load(adLoadListener)
        }
    }

    /**
     * The native listener type is adapted to the shared AdLoadListener. Unlike interstitial,
     * failures are forwarded immediately with no delay.
     */
    override fun loadNativeAd(
        adPlacement: String,
        loadListener: AdLoadListener?,
        from: String
    ) {
        adNative?.apply {
            val adLoadListener = object : NativeAdLoadListener {
                override fun onAdLoaded() {
                    loadListener?.onAdLoaded()
                }

                override fun onAdLoadFail(errorCode: Int, message: String) {
                    loadListener?.onFailure(errorCode, message)
                }
            }
            load(adLoadListener)
        }
    }

    /**
     * A null ad object skips the inner return and ends at the final false, so "not configured" and
     * "not loaded" look the same to the caller.
     */
    override fun isLoadedExceptNative(adFormat: AdFormat, adPlacement: String): Boolean {
        when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                adInterstitial?.apply {
                    return isLoaded()
                }
            }

            AdFormat.REWARDED -> {
                adRewarded?.apply {
                    return isLoaded()
                }
            }

            else -> {
                return false
            }
        }
        return false
    }

    override fun isNativeAdLoaded(adPlacement: String): Boolean {
        // Comparing with true maps a missing native object to false.
        return adNative?.isLoaded() == true
    }

    /**
     * With no configured object for the format, nothing is shown and the listener receives no
     * callback at all.
     */
    override fun showAdExceptNative(
        adFormat: AdFormat,
        adPlacement: String,
        listener: AdShowListener?
    ) {
        when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                adInterstitial?.let {
                    it.show(listener = listener)
                }
            }

            AdFormat.REWARDED -> {
                adRewarded?.let {
                    it.show(listener = listener)
                }
            }

            else -> {

            }
        }
    }

    /**
     * The to-show event is sent before the view is built, even when adNative is null. In that case
     * adId.toString() sends the text "null" and seq falls back to an empty string. The method then
     * returns null, because no view is created.
     */
    override fun getNativeAdMediumView(
        placementId: String,
        parent: ViewGroup,
        listener: AdShowListener?
    ): View? {
        DTAdReport.reportToShow(
            adId = adNative?.adId.toString(),
            type = AdType.NATIVE,
            platform = ai.datatower.ad.AdPlatform.ADMOB,
            placementId = placementId,
            seq = adNative?.seq ?: "",
            properties = mutableMapOf<String, Any>().apply {
                // Each event builds a fresh map, so the IP recorded is whatever
                // ReportConstants.connectedIp holds at that moment, not at load time.
                put("ip_address", ReportConstants.connectedIp)
                LogUtils.i("VpnReporter", "to show [$this]")
            }
        )
        // adNative's adId and seq are read again inside each callback rather than captured here.
        // Events therefore describe the native object's state when the impression or click
        // happens.
        return adNative?.getNativeAdMediumView(parent, object : NativeAdShowListener {
            override fun onAdImpression() {
                // The impression is reported before the caller's onAdShown runs, so the report is
                // sent even if the caller's code throws.
                DTAdReport.reportShow(
                    adId = adNative?.adId.toString(),
                    type = AdType.NATIVE,
                    platform = ai.datatower.ad.AdPlatform.ADMOB,
                    placementId = placementId,
                    seq = adNative?.seq ?: "",
                    properties = mutableMapOf<String, Any>().apply {
                        put("ip_address", ReportConstants.connectedIp)
                        LogUtils.i("VpnReporter", "show [$this]")
                    }
                )
                listener?.onAdShown()
            }

            override fun onAdClicked() {
                // One click produces two reports, a click and a conversion, both with the same
                // ids, before the caller's onAdClicked runs.
                DTAdReport.reportClick(
                    adId = adNative?.adId.toString(),
                    type = AdType.NATIVE,
                    platform = ai.datatower.ad.AdPlatform.ADMOB,
                    placementId = placementId,
                    seq = adNative?.seq ?: "",
                    properties = mutableMapOf<String, Any>().apply {
                        put("ip_address", ReportConstants.connectedIp)
                        LogUtils.i("VpnReporter", "click [$this]")
                    }
                )
                DTAdReport.reportConversionByClick(
                    adId = adNative?.adId.toString(),
                    type = AdType.NATIVE,
                    platform = ai.datatower.ad.AdPlatform.ADMOB,
                    placementId = placementId,
                    seq = adNative?.seq ?: "",
                    properties = mutableMapOf<String, Any>().apply {
                        put("ip_address", ReportConstants.connectedIp)
                        LogUtils.i("VpnReporter", "conversion [$this]")
                    }
                )
                listener?.onAdClicked()
            }
        })
    }

    /**
     * This is the same reporting flow as getNativeAdMediumView, but it asks adNative for its small
     * layout. Keep both methods in step when changing event fields.
     */
    override fun getNativeAdSmallView(
        placementId: String,
        parent: ViewGroup,
        listener: AdShowListener?
    ): View? {
        DTAdReport.reportToShow(
            adId = adNative?.adId.toString(),
            type = AdType.NATIVE,
            platform = ai.datatower.ad.AdPlatform.ADMOB,
            placementId = placementId,
            seq = adNative?.seq ?: "",
            properties = mutableMapOf<String, Any>().apply {
                put("ip_address", ReportConstants.connectedIp)
                LogUtils.i("VpnReporter", "to show [$this]")
            }
        )
        return adNative?.getNativeAdSmallView(parent, object : NativeAdShowListener {
            override fun onAdImpression() {
                DTAdReport.reportShow(
                    adId = adNative?.adId.toString(),
                    type = AdType.NATIVE,
                    platform = ai.datatower.ad.AdPlatform.ADMOB,
                    placementId = placementId,
                    seq = adNative?.seq ?: "",
                    properties = mutableMapOf<String, Any>().apply {
                        put("ip_address", ReportConstants.connectedIp)
                        LogUtils.i("VpnReporter", "show [$this]")
                    }
                )
                listener?.onAdShown()
            }

            override fun onAdClicked() {
                DTAdReport.reportClick(
                    adId = adNative?.adId.toString(),
                    type = AdType.NATIVE,
                    platform = ai.datatower.ad.AdPlatform.ADMOB,
                    placementId = placementId,
                    seq = adNative?.seq ?: "",
                    properties = mutableMapOf<String, Any>().apply {
                        put("ip_address", ReportConstants.connectedIp)
                        LogUtils.i("VpnReporter", "click [$this]")
                    }
                )
                DTAdReport.reportConversionByClick(
                    adId = adNative?.adId.toString(),
                    type = AdType.NATIVE,
                    platform = ai.datatower.ad.AdPlatform.ADMOB,
                    placementId = placementId,
                    seq = adNative?.seq ?: "",
                    properties = mutableMapOf<String, Any>().apply {
                        put("ip_address", ReportConstants.connectedIp)
                        LogUtils.i("VpnReporter", "conversion [$this]")
                    }
                )
                listener?.onAdClicked()
            }
        })
    }

    /**
     * This delegates to the matching ad object's own logToShow. Native and other formats are
     * ignored here, because native to-show events are sent from the view getters instead.
     */
    override fun logToShow(type: AdFormat, adPlacement: String) {
        when (type) {
            AdFormat.INTERSTITIAL -> {
                adInterstitial?.apply {
                    logToShow(adPlacement)
                }
            }

            AdFormat.REWARDED -> {
                adRewarded?.apply {
                    logToShow(adPlacement)
                }
            }

            else -> {


            }

        }
    }

    /**
     * This only forwards to adNative, so it does nothing when no native unit was configured.
     */
    override fun markNativeAdShown(adPlacement: String) {
        adNative?.markNativeAdShown()
    }
}
