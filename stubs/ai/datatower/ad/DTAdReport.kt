// Stand-in for DataTower's ad reporting (ai.datatower.ad): events go to the log with their arguments.
package ai.datatower.ad

import android.util.Log

enum class AdType {
    NATIVE,
    INTERSTITIAL,
    REWARDED
}

enum class AdPlatform {
    ADMOB
}

object DTAdReport {

    fun reportToShow(
        adId: String,
        type: AdType,
        platform: AdPlatform,
        placementId: String,
        seq: String,
        properties: MutableMap<String, Any>
    ) {
        log("ad_to_show", adId, type, platform, placementId, seq, properties)
    }

    fun reportShow(
        adId: String,
        type: AdType,
        platform: AdPlatform,
        placementId: String,
        seq: String,
        properties: MutableMap<String, Any>
    ) {
        log("ad_show", adId, type, platform, placementId, seq, properties)
    }

    fun reportClick(
        adId: String,
        type: AdType,
        platform: AdPlatform,
        placementId: String,
        seq: String,
        properties: MutableMap<String, Any>
    ) {
        log("ad_click", adId, type, platform, placementId, seq, properties)
    }

    fun reportConversionByClick(
        adId: String,
        type: AdType,
        platform: AdPlatform,
        placementId: String,
        seq: String,
        properties: MutableMap<String, Any>
    ) {
        log("ad_conversion_by_click", adId, type, platform, placementId, seq, properties)
    }

    private fun log(
        event: String,
        adId: String,
        type: AdType,
        platform: AdPlatform,
        placementId: String,
        seq: String,
        properties: Map<String, Any>
    ) {
        Log.i(
            "DTAdReport",
            "$event adId=$adId type=$type platform=$platform placementId=$placementId seq=$seq properties=$properties"
        )
    }
}
