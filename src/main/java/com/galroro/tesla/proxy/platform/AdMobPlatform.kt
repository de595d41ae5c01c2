/*
 * Starts the Mobile Ads SDK once per process and sets the app's ad volume to ten percent. In debug
 * builds it also registers fixed test device ids, so ad requests from those devices are served
 * test ads. The initialized flag makes later calls return at once.
 */
package com.galroro.tesla.proxy.platform

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.galroro.tesla.proxy.util.BuildConfigUtils

object AdMobPlatform {

    private var initialized = false

    fun init(context: Context) {
        if (initialized) return
        // Uses the application context, so the SDK never keeps hold of an Activity passed in by
        // the caller.
        val appContext = context.applicationContext
        MobileAds.initialize(appContext)
        MobileAds.setAppVolume(0.10F)
        if (BuildConfigUtils.getDebug(appContext)) {
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(
                    listOf(
                        "BFF3883DE0CB79205FD685635554DBAF",
                        "D2DBB3D0AD0A52D8A0F27CDD733C844F",
                        "25B8CF6011168ABFB921339986506269",
                        "73A139F772EED0D37D6DEC5E160DAB96",
                        "83E182E11C78A49CD8E2513031724B7C"
                    )
                ).build()
            )
        }
        initialized = true
    }
}
