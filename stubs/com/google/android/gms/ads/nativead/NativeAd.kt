// Stand-in for Google Mobile Ads' NativeAd: a test ad with a headline and a body.
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.AdListener

class NativeAd internal constructor(
    val headline: String?,
    val body: String?,
    internal val adListener: AdListener?
) {

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
