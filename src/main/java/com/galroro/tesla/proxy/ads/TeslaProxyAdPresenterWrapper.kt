package com.galroro.tesla.proxy.ads

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.ads.bean.UserAdConfig
import com.galroro.tesla.proxy.ads.constant.AdFormat
import com.galroro.tesla.proxy.ads.presenter.TeslaProxyAdPresenter
import com.galroro.tesla.proxy.ads.proxy.AdLoadListener
import com.galroro.tesla.proxy.ads.proxy.AdShowListener
import com.galroro.tesla.proxy.ads.proxy.ITeslaProxyAdPresenterProxy
import com.galroro.tesla.proxy.util.LogUtils
import com.google.gson.Gson

/**
 * The app's single ad entry. It builds the presenter from res/raw/user_ad_config.json, loads every
 * format once on creation and loads a full-screen format again as soon as its ad is shown.
 */
class TeslaProxyAdPresenterWrapper private constructor(
    context: Context,
    private val userAdConfig: UserAdConfig,
    private val presenter: TeslaProxyAdPresenter =
        TeslaProxyAdPresenter(userAdConfig.adUnitSet ?: UserAdConfig.AdUnitSet(), context)
) : ITeslaProxyAdPresenterProxy by presenter {

    constructor(context: Context) : this(context, readUserAdConfig(context))

    /**
     * Becomes true once the native ad has loaded.
     */
    val nativeAdLoadLiveData = MutableLiveData<Boolean>()

    private val appStartNoFillLiveData = MutableLiveData<Boolean>()

    private val interstitialLoadListener = object : AdLoadListener {
        override fun onAdLoaded() {
            LogUtils.i(TAG, "interstitial loaded")
        }

        override fun onFailure(errorCode: Int, errorMessage: String) {
            LogUtils.i(TAG, "interstitial failed $errorCode $errorMessage")
            appStartNoFillLiveData.value = true
        }
    }

    private val nativeLoadListener = object : AdLoadListener {
        override fun onAdLoaded() {
            nativeAdLoadLiveData.value = true
        }

        override fun onFailure(errorCode: Int, errorMessage: String) {
            LogUtils.i(TAG, "native failed $errorCode $errorMessage")
        }
    }

    init {
        loadAdExceptNative(AdFormat.INTERSTITIAL, PLACEMENT_PRELOAD, interstitialLoadListener, TAG)
        loadAdExceptNative(AdFormat.REWARDED, PLACEMENT_PRELOAD, null, TAG)
        loadNativeAd(PLACEMENT_PRELOAD, nativeLoadListener, TAG)
    }

    /**
     * Set to true when the interstitial fails to load; the splash resets it after acting on it.
     */
    fun getAppStartInterstitialAdNoFillLiveData(): MutableLiveData<Boolean> {
        return appStartNoFillLiveData
    }

    /**
     * A missing value counts as off.
     */
    fun beforeConnectAdSwitch(): Boolean {
        return userAdConfig.beforeConnectAdSwitch == true
    }

    override fun showAdExceptNative(format: AdFormat, placement: String, listener: AdShowListener?) {
        presenter.showAdExceptNative(format, placement, object : AdShowListener {
            override fun onAdShown() {
                listener?.onAdShown()
                // The shown ad is used up, so the next one is loaded right away.
                loadAdExceptNative(
                    format,
                    placement,
                    if (format == AdFormat.INTERSTITIAL) interstitialLoadListener else null,
                    TAG
                )
            }

            override fun onAdClicked() {
                listener?.onAdClicked()
            }
        })
    }

    companion object {
        private const val TAG = "TeslaProxyAdPresenterWrapper"

        private const val PLACEMENT_PRELOAD = "preload"

        @JvmField
        val instance = TeslaProxyAdPresenterWrapper(MainApplication.getInstance())

        @JvmStatic
        fun getInstance() = instance

        private fun readUserAdConfig(context: Context): UserAdConfig {
            return context.resources.openRawResource(R.raw.user_ad_config).bufferedReader().use {
                Gson().fromJson(it, UserAdConfig::class.java)
            }
        }
    }
}
