package com.galroro.tesla.proxy.constant

import com.roiquery.analytics.DTAnalytics

object ReportConstants {

    /**
     * Host of the server of the last connection; empty until one connects.
     */
    @JvmField
    var connectedIp: String = ""

    fun getConnectedIp() = connectedIp

    fun reportToStartConnect(from: String) {
        DTAnalytics.track("to_start_connect", mutableMapOf("from" to from))
    }

    fun reportStartConnect(from: String) {
        DTAnalytics.track("start_connect", mutableMapOf("from" to from))
    }
}
