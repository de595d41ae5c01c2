package com.galroro.tesla.proxy.ads.format

import ai.datatower.ad.AdPlatform
import ai.datatower.ad.AdType
import ai.datatower.ad.DTAdReport
import android.content.Context
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.ads.proxy.AdLoadListener
import com.galroro.tesla.proxy.ads.proxy.AdShowListener
import com.galroro.tesla.proxy.constant.ReportConstants
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.UUID

/**
 * One AdMob interstitial unit. It holds at most one loaded ad, and an ad is shown once.
 */
class AdInterstitialAdmob(private val unitId: String, private val context: Context) {

    private var interstitialAd: InterstitialAd? = null

    /**
     * Names the loaded ad in the reports; a new one for each loaded ad.
     */
    private var seq = ""

    fun load(listener: AdLoadListener?) {
        InterstitialAd.load(context, unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                seq = UUID.randomUUID().toString()
                listener?.onAdLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                listener?.onFailure(loadAdError.code, loadAdError.message)
            }
        })
    }

    fun isLoaded(): Boolean {
        return interstitialAd != null
    }

    /**
     * Shows on the resumed activity. Without a loaded ad or a resumed activity nothing happens and
     * the listener is not called.
     */
    fun show(listener: AdShowListener?) {
        val ad = interstitialAd ?: return
        val activity = MainApplication.getInstance().getCurrentActivity() ?: return
        // The ad object is used up by this show.
        interstitialAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                listener?.onAdShown()
            }

            override fun onAdClicked() {
                listener?.onAdClicked()
            }
        }
        ad.show(activity)
    }

    fun logToShow(placement: String) {
        DTAdReport.reportToShow(
            adId = unitId,
            type = AdType.INTERSTITIAL,
            platform = AdPlatform.ADMOB,
            placementId = placement,
            seq = seq,
            properties = mutableMapOf<String, Any>("ip_address" to ReportConstants.connectedIp)
        )
    }
}
