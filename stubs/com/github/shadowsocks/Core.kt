// Stand-in for the shadowsocks core (VPN service, native proxy and remote server cannot run here):
// it holds a TCP connection to the server and reports traffic from the device's byte counters.
package com.github.shadowsocks

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.github.shadowsocks.aidl.TrafficStats
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

object Core {

    interface Callback {
        fun onConnected()
        fun onFailed(message: String)
        fun onTrafficUpdated(stats: TrafficStats)
    }

    private var worker: Worker? = null

    /**
     * Call on the main thread; all callbacks arrive there too.
     */
    fun startService(host: String, port: Int, bypassPackages: Set<String>, callback: Callback) {
        stopService()
        worker = Worker(host, port, bypassPackages, callback).apply { start() }
    }

    /**
     * Closes the connection; no callback arrives after this.
     */
    fun stopService() {
        worker?.finish()
        worker = null
    }

    private class Worker(
        private val host: String,
        private val port: Int,
        private val bypassPackages: Set<String>,
        private val callback: Callback
    ) : Thread("Core") {

        /**
         * Set on the main thread, where the posted callbacks check it before running.
         */
        @Volatile
        private var stopped = false
        private val socket = Socket()

        fun finish() {
            stopped = true
            interrupt()
            try {
                socket.close()
            } catch (e: IOException) {
                Log.w("Core", "close", e)
            }
        }

        private fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post { if (!stopped) block() }
        }

        override fun run() {
            try {
                socket.connect(InetSocketAddress(host, port), 5000)
            } catch (e: IOException) {
                socket.close()
                post { callback.onFailed(e.toString()) }
                return
            }
            Log.i("Core", "connected to $host:$port, bypassing $bypassPackages")
            post { callback.onConnected() }
            val startTx = txBytes()
            val startRx = rxBytes()
            var lastTx = startTx
            var lastRx = startRx
            post { callback.onTrafficUpdated(TrafficStats(0, 0, 0, 0)) }
            while (!stopped) {
                try {
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    return
                }
                val tx = txBytes()
                val rx = rxBytes()
                val stats = TrafficStats(tx - lastTx, rx - lastRx, tx - startTx, rx - startRx)
                lastTx = tx
                lastRx = rx
                post { callback.onTrafficUpdated(stats) }
            }
        }

        private fun txBytes() = android.net.TrafficStats.getTotalTxBytes().coerceAtLeast(0)

        private fun rxBytes() = android.net.TrafficStats.getTotalRxBytes().coerceAtLeast(0)
    }
}
