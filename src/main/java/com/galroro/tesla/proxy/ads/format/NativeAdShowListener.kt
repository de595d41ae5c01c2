/*
 * Gets impressions and clicks for the native view handed out last.
 */
package com.galroro.tesla.proxy.ads.format

interface NativeAdShowListener {
    fun onAdImpression()

    fun onAdClicked()
}
