/*
 * Stores ints and strings in one of two private SharedPreferences files, chosen by the global
 * flag; CoreServiceManager keeps its bypass list here. Writes use apply, so they are queued
 * without blocking the caller.
 */
package com.galroro.tesla.proxy.core.manager

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value store over SharedPreferences: "global" values go to the kv_global file, the others to
 * kv_local.
 */
class KVManager private constructor(private val context: Context) {

    companion object {
        private var instance: KVManager? = null

        /**
         * One instance per application context.
         */
        fun getInstance(context: Context): KVManager {
            val appContext = context.applicationContext
            // A cached instance is reused only while it holds the same application context;
            // otherwise a new one replaces it.
            return instance?.takeIf { it.context === appContext }
                ?: KVManager(appContext).also { instance = it }
        }
    }

    private fun preferences(global: Boolean): SharedPreferences =
        context.getSharedPreferences(if (global) "kv_global" else "kv_local", Context.MODE_PRIVATE)

    fun encode(global: Boolean, key: String, value: Int) {
        preferences(global).edit().putInt(key, value).apply()
    }

    fun encode(global: Boolean, key: String, value: String) {
        preferences(global).edit().putString(key, value).apply()
    }

    fun decode(global: Boolean, key: String, default: Int): Int = preferences(global).getInt(key, default)

    fun decode(global: Boolean, key: String, default: String): String =
        preferences(global).getString(key, default) ?: default
}
