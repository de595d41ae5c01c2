/*
 * Wraps Firebase Remote Config in a singleton that exposes a few timing and reporting values. The
 * init block runs on first access to the object: it registers local defaults and starts an
 * asynchronous fetch-and-activate. Reads made before that fetch completes see defaults or earlier
 * activated values. The duration and native-report getters query the shared FirebaseRemoteConfig
 * instance on every call rather than caching.
 */
package com.galroro.tesla.proxy.config

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigManager {

    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder().build()
        val instance = FirebaseRemoteConfig.getInstance()
        instance.setConfigSettingsAsync(configSettings)
        instance.setDefaultsAsync(generateDefaultValues())

        instance.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Log.d("RemoteConfigManager", "fetchAndActivate: fetch success")
            } else {
                Log.d("RemoteConfigManager", "fetchAndActivate: fetch failed")
            }
        }
    }

    private const val HEART_BEAT_DURATION = "heart_beat_duration"

    private const val FAKE_CONNECTION_DURATION = "fake_connection_duration"

    private const val AD_REVENUE_REPORT_FACTOR = "ad_revenue_report_factor"

    private const val CONNECTED_REPORT_NATIVE_BIG = "connected_report_native_big"

    /**
     * No default is registered for the native-big key, so connectedReportNativeBig returns Remote
     * Config's built-in false until a fetched value is activated.
     */
    private fun generateDefaultValues() = HashMap<String, Any>().apply {
        put(FAKE_CONNECTION_DURATION, 30_000L)
        put(HEART_BEAT_DURATION, 5 * 60 * 1000L)
        put(AD_REVENUE_REPORT_FACTOR, 1.00)
    }

    val heartBeatDuration: Long
        get() {
            val duration = FirebaseRemoteConfig.getInstance().getLong(HEART_BEAT_DURATION)
            // Any non-positive value falls back to five minutes; for example, a fetched -1 yields
            // 300000 ms.
            return if (duration <= 0L) {
                5 * 60 * 1000L
            } else {
                duration
            }
        }

    val fakeConnectionDuration: Long
        get() {
            val duration = FirebaseRemoteConfig.getInstance().getLong(FAKE_CONNECTION_DURATION)
            // Only exactly zero falls back here, so a negative fetched value is returned
            // unchanged.
            return if (duration == 0L) {
                30_000L
            } else {
                duration
            }
        }

    val isForceUseSmartConnection: Boolean
        get() {
            return true
        }

    fun connectedReportNativeBig(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean(CONNECTED_REPORT_NATIVE_BIG)
    }
}
