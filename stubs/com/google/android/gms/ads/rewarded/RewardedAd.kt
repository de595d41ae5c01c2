// Stand-in for Google Mobile Ads' rewarded ads: a plain "Test ad" dialog whose Close earns the reward.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.TestAdDialog

class RewardedAd private constructor() {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        TestAdDialog.show(activity, fullScreenContentCallback) {
            // Fixed reward (1, "Reward"), paid when Close is tapped; the library takes it from the
            // ad unit's settings.
            onUserEarnedRewardListener.onUserEarnedReward(RewardItem(1, "Reward"))
        }
    }

    companion object {
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            loadCallback: RewardedAdLoadCallback
        ) {
            MobileAds.completeLoad({ loadCallback.onAdLoaded(RewardedAd()) }, { loadCallback.onAdFailedToLoad(it) })
        }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardItem(val amount: Int, val type: String)
