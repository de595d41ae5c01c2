// Stand-in for Google Mobile Ads' NativeAdView: reports impression on attach and click on tap.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var nativeAd: NativeAd? = null

    /**
     * One impression per ad set on this view.
     */
    private var impressionReported = false

    init {
        // The child views are not clickable, so a tap on any of them ends here at touch-up.
        setOnClickListener { nativeAd?.adListener?.onAdClicked() }
    }

    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        impressionReported = false
        if (isAttachedToWindow) {
            reportImpression()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reportImpression()
    }

    private fun reportImpression() {
        val ad = nativeAd ?: return
        if (!impressionReported) {
            impressionReported = true
            ad.adListener?.onAdImpression()
        }
    }
}
