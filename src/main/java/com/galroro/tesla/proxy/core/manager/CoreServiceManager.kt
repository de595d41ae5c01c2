package com.galroro.tesla.proxy.core.manager

import android.content.Context
import com.galroro.tesla.proxy.MainApplication
import com.sdk.ssmod.IMSDK

object CoreServiceManager {

    /**
     * Comma-separated package names of the apps that bypass the proxy.
     */
    const val KEY_BYPASS_PACKAGES = "key_bypass_packages"

    /**
     * Connects to a host of the zone (null or empty: any zone), handing the bypass list to the core.
     */
    fun connect(zoneId: String?) {
        val context = MainApplication.getInstance()
        IMSDK.connect(context, zoneId, getBypassPackages(context))
    }

    /**
     * The package names kept under KEY_BYPASS_PACKAGES.
     */
    fun getBypassPackages(context: Context): Set<String> =
        KVManager.getInstance(context).decode(true, KEY_BYPASS_PACKAGES, "")
            .split(",").filter { it.isNotEmpty() }.toSet()

    fun disconnect() {
        IMSDK.disconnect()
    }

    fun isCoreServiceConnected() = IMSDK.getVpnState().value == IMSDK.VpnState.CONNECTED
}
