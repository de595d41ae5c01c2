/*
 * The three ad formats. The wrapper loads native ads through their own calls.
 */
package com.galroro.tesla.proxy.ads.constant

enum class AdFormat {
    INTERSTITIAL,
    REWARDED,
    NATIVE
}
