/*
 * Declares an ad presenter contract with two paths: non-native ads keyed by AdFormat plus
 * placement, and native ads keyed by placement alone and rendered into a caller-supplied container
 * as a small or medium view.
 */
package com.galroro.tesla.proxy.ads.proxy

import android.view.View
import android.view.ViewGroup
import com.galroro.tesla.proxy.ads.constant.AdFormat

interface ITeslaProxyAdPresenterProxy {

    fun isLoadedExceptNative(format: AdFormat, placement: String): Boolean

    fun loadAdExceptNative(
        format: AdFormat,
        placement: String,
        listener: AdLoadListener?,
        activityName: String
    )

    /**
     * The listener defaults to null, so a caller may show an ad without getting callbacks.
     */
    fun showAdExceptNative(
        format: AdFormat,
        placement: String,
        listener: AdShowListener? = null
    )

    fun isNativeAdLoaded(placement: String): Boolean

    fun loadNativeAd(placement: String, listener: AdLoadListener?, activityName: String)

    /**
     * The result is nullable, so callers must handle getting no view back.
     */
    fun getNativeAdSmallView(
        placement: String,
        container: ViewGroup,
        listener: AdShowListener?
    ): View?

    fun getNativeAdMediumView(
        placement: String,
        container: ViewGroup,
        listener: AdShowListener?
    ): View?

    fun markNativeAdShown(placement: String)

    fun logToShow(format: AdFormat, placement: String)
}
