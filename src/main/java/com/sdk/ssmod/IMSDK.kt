package com.sdk.ssmod

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galroro.tesla.proxy.config.RemoteConfigManager
import com.galroro.tesla.proxy.constant.ReportConstants
import com.galroro.tesla.proxy.core.manager.FetchResponseManager
import com.github.shadowsocks.Core
import com.github.shadowsocks.TrafficStats
import com.github.shadowsocks.aidl.imsvc.IConnectedServerService
import com.github.shadowsocks.imsvc.ImsvcService
import com.github.shadowsocks.imsvc.connection.ConnectedTo
import com.github.shadowsocks.imsvc.uptime.Uptime
import com.sdk.ssmod.api.http.beans.FetchResponse
import com.sdk.ssmod.api.http.ping.PingUtils
import java.time.Duration

/**
 * Connects the core to a server of the fetched list and publishes the connection's state, traffic,
 * server and uptime. Call connect and disconnect on the main thread.
 */
object IMSDK {

    enum class VpnState { DISCONNECTED, CONNECTING, CONNECTED, FAILED }

    /**
     * The uptime a new connection starts with.
     */
    private val FIRST_ALLOWANCE = Duration.ofMinutes(30)

    private val vpnState = MutableLiveData(VpnState.DISCONNECTED)
    private val trafficStats = MutableLiveData<TrafficStats>()
    private val connectedServer = MutableLiveData<ConnectedTo?>()
    private val uptimeLimit = UptimeLimit()

    /**
     * Raised by every connect and disconnect, so results of an older attempt are dropped.
     */
    private var attempt = 0
    private var serviceConnection: ServiceConnection? = null
    private var connectedServerService: IConnectedServerService? = null

    /**
     * A server that connected before the service was bound; stored once the binding arrives.
     */
    private var pendingConnectedTo: ConnectedTo? = null

    class UptimeLimit {
        private var ongoing = Uptime()

        fun getOngoing(): Uptime = ongoing

        /**
         * Extends the end of the ongoing uptime; its start stays.
         */
        fun add(duration: Duration) {
            ongoing += duration
        }

        internal fun restart(duration: Duration) {
            ongoing = Uptime(duration)
        }
    }

    fun getVpnState(): LiveData<VpnState> = vpnState

    fun getTrafficStats(): LiveData<TrafficStats> = trafficStats

    fun getConnectedServer(): LiveData<ConnectedTo?> = connectedServer

    fun getUptimeLimit(): UptimeLimit = uptimeLimit

    /**
     * False only when the API answered with an error code; true before any answer.
     */
    fun isVpnAvailable(): Boolean {
        val error = FetchResponseManager.fetchResponseAsLiveData.value?.error
        return error == null || error == 0
    }

    /**
     * Stops a running connection and connects to a host of the zone (any zone when zoneId is null or
     * empty). With smart connection the host with the lowest connection cost wins; FAILED when
     * none is left.
     */
    fun connect(context: Context, zoneId: String?, bypassPackages: Set<String>) {
        Core.stopService()
        val current = ++attempt
        bindConnectedServerService(context)
        uptimeLimit.restart(Duration.ZERO)
        trafficStats.value = TrafficStats(0, 0, 0, 0)
        vpnState.value = VpnState.CONNECTING
        val candidates = FetchResponseManager.fetchResponseAsLiveData.value?.serverZones.orEmpty()
            .filter { zoneId.isNullOrEmpty() || it.id == zoneId }
            .flatMap { zone -> zone.hosts.orEmpty().map { zone to it } }
        Thread({
            val chosen = if (RemoteConfigManager.isForceUseSmartConnection) {
                candidates.map { it to PingUtils.getConnectionResult(it.second, 3000, 3000).cost }
                    .filter { it.second > 0 }
                    .minByOrNull { it.second }?.first
            } else {
                candidates.firstOrNull()
            }
            Handler(Looper.getMainLooper()).post {
                if (current != attempt) return@post
                if (chosen == null) {
                    vpnState.value = VpnState.FAILED
                } else {
                    startCore(current, chosen.first, chosen.second, bypassPackages)
                }
            }
        }, "IMSDK-connect").start()
    }

    fun disconnect() {
        attempt++
        Core.stopService()
        vpnState.value = VpnState.DISCONNECTED
    }

    private fun startCore(
        current: Int,
        zone: FetchResponse.ServerZone,
        host: FetchResponse.Host,
        bypassPackages: Set<String>
    ) {
        Core.startService(host.host, host.port, bypassPackages, object : Core.Callback {
            override fun onConnected() {
                if (current != attempt) return
                storeConnectedTo(ConnectedTo(zone.id, zone.country, ConnectedTo.Host(host.host, host.port)))
                ReportConstants.connectedIp = host.host
                uptimeLimit.restart(FIRST_ALLOWANCE)
                vpnState.value = VpnState.CONNECTED
            }

            override fun onFailed(message: String) {
                if (current != attempt) return
                vpnState.value = VpnState.FAILED
            }

            override fun onTrafficUpdated(stats: com.github.shadowsocks.aidl.TrafficStats) {
                if (current != attempt) return
                trafficStats.value = TrafficStats.fromTheSsOne(stats)
                if (uptimeLimit.getOngoing().isExpired) disconnect()
            }
        })
    }

    /**
     * Binds ImsvcService once; later connects reuse the binding.
     */
    private fun bindConnectedServerService(context: Context) {
        if (serviceConnection != null) return
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                connectedServerService = IConnectedServerService.Stub.asInterface(binder)
                pendingConnectedTo?.let {
                    pendingConnectedTo = null
                    storeConnectedTo(it)
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                connectedServerService = null
            }
        }
        serviceConnection = connection
        val appContext = context.applicationContext
        appContext.bindService(Intent(appContext, ImsvcService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    private fun storeConnectedTo(to: ConnectedTo) {
        val service = connectedServerService
        if (service == null) {
            pendingConnectedTo = to
            return
        }
        service.setConnectedTo(to)
        connectedServer.value = service.getConnectedTo()
    }
}
