// Stand-in for the shadowsocks core's aidl TrafficStats: the traffic figures the core reports
// (bytes per second and bytes since the connection started).
package com.github.shadowsocks.aidl

data class TrafficStats(val txRate: Long, val rxRate: Long, val txTotal: Long, val rxTotal: Long)
