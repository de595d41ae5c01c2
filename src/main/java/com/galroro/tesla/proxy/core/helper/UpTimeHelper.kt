package com.galroro.tesla.proxy.core.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.shadowsocks.imsvc.uptime.Uptime
import com.sdk.ssmod.IMSDK
import java.time.Duration

/**
 * Publishes the ongoing uptime: refreshed on each traffic report (every second while connected)
 * and whenever time is added.
 */
object UpTimeHelper {

    private val upTimeRemainingTimeAsLiveData = MutableLiveData<Long>()
    private val connectedTimeSecondsAsLiveData = MutableLiveData<Long>()

    init {
        IMSDK.getTrafficStats().observeForever { refresh() }
    }

    /**
     * Milliseconds left, never below 0.
     */
    fun getUpTimeRemainingTimeAsLiveData(): LiveData<Long> = upTimeRemainingTimeAsLiveData

    /**
     * Seconds since the ongoing uptime started.
     */
    fun getConnectedTimeSecondsAsLiveData(): LiveData<Long> = connectedTimeSecondsAsLiveData

    fun addUpTime(duration: Duration) {
        IMSDK.getUptimeLimit().add(duration)
        refresh()
    }

    private fun refresh() {
        val ongoing = IMSDK.getUptimeLimit().getOngoing()
        upTimeRemainingTimeAsLiveData.value = ongoing.remaining.coerceAtLeast(0)
        connectedTimeSecondsAsLiveData.value = (Uptime.now() - ongoing.startedAt) / 1000
    }
}
