/*
 * Result of AdNative.load. A failure carries AdMob's error code and message.
 */
package com.galroro.tesla.proxy.ads.format

interface NativeAdLoadListener {
    fun onAdLoaded()

    fun onAdLoadFail(errorCode: Int, message: String)
}
