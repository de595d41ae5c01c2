package com.galroro.tesla.proxy.ads.format

import ai.datatower.ad.AdPlatform
import ai.datatower.ad.AdType
import ai.datatower.ad.DTAdReport
import android.content.Context
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.ads.proxy.AdLoadListener
import com.galroro.tesla.proxy.ads.proxy.AdShowListener
import com.galroro.tesla.proxy.constant.ReportConstants
import com.galroro.tesla.proxy.util.LogUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.UUID

/**
 * One AdMob rewarded unit. It holds at most one loaded ad, and an ad is shown once.
 */
class AdRewardedAdmob(private val context: Context, private val unitId: String) {

    private var rewardedAd: RewardedAd? = null

    /**
     * Names the loaded ad in the reports; a new one for each loaded ad.
     */
    private var seq = ""

    fun load(listener: AdLoadListener?) {
        RewardedAd.load(context, unitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
                seq = UUID.randomUUID().toString()
                listener?.onAdLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                listener?.onFailure(loadAdError.code, loadAdError.message)
            }
        })
    }

    fun isLoaded(): Boolean {
        return rewardedAd != null
    }

    /**
     * Shows on the resumed activity. Without a loaded ad or a resumed activity nothing happens and
     * the listener is not called. The reward itself is only logged: no caller grants one.
     */
    fun show(listener: AdShowListener?) {
        val ad = rewardedAd ?: return
        val activity = MainApplication.getInstance().getCurrentActivity() ?: return
        // The ad object is used up by this show.
        rewardedAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                listener?.onAdShown()
            }

            override fun onAdClicked() {
                listener?.onAdClicked()
            }
        }
        ad.show(activity) { rewardItem ->
            LogUtils.i("AdRewardedAdmob", "reward earned ${rewardItem.amount} ${rewardItem.type}")
        }
    }

    fun logToShow(placement: String) {
        DTAdReport.reportToShow(
            adId = unitId,
            type = AdType.REWARDED,
            platform = AdPlatform.ADMOB,
            placementId = placement,
            seq = seq,
            properties = mutableMapOf<String, Any>("ip_address" to ReportConstants.connectedIp)
        )
    }
}
