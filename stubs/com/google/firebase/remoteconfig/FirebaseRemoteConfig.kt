// Stand-in for Firebase Remote Config: the server is a local map (serverValues) that tests may fill.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    @JvmField
    val serverValues = HashMap<String, Any>()

    private val defaultValues = HashMap<String, Any>()

    private val activatedValues = HashMap<String, Any>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        return Tasks.forResult<Void>(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        defaultValues.putAll(defaults)
        return Tasks.forResult<Void>(null)
    }

    fun fetchAndActivate(): Task<Boolean> {
        activatedValues.putAll(serverValues)
        return Tasks.forResult(true)
    }

    /**
     * The active value, else the default, else 0; read through its text like a fetched one.
     */
    fun getLong(key: String): Long {
        return valueOf(key)?.toString()?.toLongOrNull() ?: 0L
    }

    /**
     * The active value, else the default, else false.
     */
    fun getBoolean(key: String): Boolean {
        return valueOf(key)?.toString().equals("true", ignoreCase = true)
    }

    private fun valueOf(key: String): Any? {
        return activatedValues[key] ?: defaultValues[key]
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            return instance
        }
    }
}

class FirebaseRemoteConfigSettings private constructor() {

    class Builder {
        fun build(): FirebaseRemoteConfigSettings {
            return FirebaseRemoteConfigSettings()
        }
    }
}
