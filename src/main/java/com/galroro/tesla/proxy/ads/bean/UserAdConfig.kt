package com.galroro.tesla.proxy.ads.bean

/**
 * The ad settings read from res/raw/user_ad_config.json with Gson. Missing keys stay null.
 */
class UserAdConfig {
    var beforeConnectAdSwitch: Boolean? = null
    var adUnitSet: AdUnitSet? = null

    class AdUnitSet {
        var switch: Boolean? = null
        var interstitial: List<AdUnit>? = null
        var rewarded: List<AdUnit>? = null
        var native: List<AdUnit>? = null
    }

    /**
     * adPlatform holds the platform id as text, e.g. "1" for AdMob.
     */
    class AdUnit {
        var id: String = ""
        var adPlatform: String? = null
    }
}
