package com.galroro.tesla.proxy.ads.constant

/**
 * The id is the platform value written in the ad config, compared as text.
 */
enum class AdPlatform(val id: Int) {
    ADMOB(1)
}
