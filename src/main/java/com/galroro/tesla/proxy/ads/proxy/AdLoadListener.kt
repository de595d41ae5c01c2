/*
 * Load result for interstitial and rewarded units, with AdMob's error on failure.
 */
package com.galroro.tesla.proxy.ads.proxy

interface AdLoadListener {
    fun onAdLoaded()

    fun onFailure(errorCode: Int, errorMessage: String)
}
