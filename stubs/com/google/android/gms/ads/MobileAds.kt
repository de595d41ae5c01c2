// Stand-in for Google Mobile Ads (com.google.android.gms.ads): loads answer with plain test ads, no network.
package com.google.android.gms.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem

object MobileAds {

    private const val TAG = "MobileAds"

    /**
     * Test-only switch: while it is set, loads fail with code 3 "No fill" when they complete.
     */
    @JvmStatic
    var noFill = false

    private var requestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    fun initialize(context: Context) {
        Log.i(TAG, "initialize ${context.packageName}")
    }

    @JvmStatic
    fun setAppVolume(volume: Float) {
        Log.i(TAG, "setAppVolume $volume")
    }

    @JvmStatic
    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        this.requestConfiguration = requestConfiguration
        Log.i(TAG, "setRequestConfiguration ${requestConfiguration.testDeviceIds}")
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration {
        return requestConfiguration
    }

    /**
     * Completes a load on the main thread, after the caller has returned.
     */
    internal fun completeLoad(onLoaded: () -> Unit, onFailed: (LoadAdError) -> Unit) {
        // Loads make no network request: they succeed with a fixed test ad unless noFill is set,
        // unlike the library, whose ad server decides.
        Handler(Looper.getMainLooper()).post {
            if (noFill) {
                onFailed(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill"))
            } else {
                onLoaded()
            }
        }
    }
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {

    class Builder {
        private var testDeviceIds: List<String> = emptyList()

        fun setTestDeviceIds(testDeviceIds: List<String>?): Builder {
            this.testDeviceIds = testDeviceIds ?: emptyList()
            return this
        }

        fun build(): RequestConfiguration {
            return RequestConfiguration(testDeviceIds)
        }
    }
}

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest {
            return AdRequest()
        }
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

/**
 * Only code and message; the library's LoadAdError also gives a domain, a cause and response info.
 */
class LoadAdError(val code: Int, val message: String)

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

/**
 * Lacks the library's onAdImpression and onAdFailedToShowFullScreenContent, so those callbacks
 * never come from this stub.
 */
abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}

    open fun onAdDismissedFullScreenContent() {}

    open fun onAdClicked() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}

abstract class AdListener {
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}

    open fun onAdImpression() {}

    open fun onAdClicked() {}
}

/**
 * Loads native ads: the test ad has a headline and a body, and reports its impression and clicks
 * to the AdListener given here.
 */
class AdLoader private constructor(
    private val onNativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {

    fun loadAd(adRequest: AdRequest) {
        MobileAds.completeLoad(
            {
                onNativeAdLoadedListener?.onNativeAdLoaded(
                    NativeAd("Test ad", "This is a test native ad.", adListener)
                )
            },
            { adListener?.onAdFailedToLoad(it) }
        )
    }

    /**
     * Context and ad unit id are ignored, unlike in the library.
     */
    class Builder(context: Context, adUnitId: String) {
        private var onNativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(onNativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener): Builder {
            this.onNativeAdLoadedListener = onNativeAdLoadedListener
            return this
        }

        fun withAdListener(adListener: AdListener): Builder {
            this.adListener = adListener
            return this
        }

        fun build(): AdLoader {
            return AdLoader(onNativeAdLoadedListener, adListener)
        }
    }
}

/**
 * The full-screen test ad: a plain dialog with the text "Test ad" (a tap on it is a click) and a
 * "Close" button.
 */
internal object TestAdDialog {

    fun show(activity: Activity, callback: FullScreenContentCallback?, onClose: (() -> Unit)? = null) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val content = LinearLayout(dialog.context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        content.addView(TextView(dialog.context).apply {
            text = "Test ad"
            setOnClickListener { callback?.onAdClicked() }
        })
        content.addView(Button(dialog.context).apply {
            text = "Close"
            setOnClickListener {
                onClose?.invoke()
                dialog.dismiss()
            }
        })
        dialog.setContentView(content)
        dialog.setOnDismissListener { callback?.onAdDismissedFullScreenContent() }
        dialog.show()
        callback?.onAdShowedFullScreenContent()
    }
}
