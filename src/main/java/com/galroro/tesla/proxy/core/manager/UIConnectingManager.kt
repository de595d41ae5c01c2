/*
 * The state comes only from the VPN state observed from IMSDK. Two timers run on the main-thread
 * handler: waitingTick while connecting and afterConnectedTick once connected. stopTicking cancels
 * both before each new phase. The two public flags tell callers which phase is running.
 * MainActivity reacts to states 4 and 5 on stateLiveData.
 */
package com.galroro.tesla.proxy.core.manager

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galroro.tesla.proxy.config.RemoteConfigManager
import com.sdk.ssmod.IMSDK

/**
 * Turns the VPN state into the connecting progress the UI shows: 1 connecting started, 2 progress
 * while waiting, 3 progress after connected, 4 connected and done, 5 back to disconnected,
 * 6 failed. The waiting progress runs over the fake connection duration and stops at 99.
 */
class UIConnectingManager private constructor() {

    companion object {
        private var instance: UIConnectingManager? = null

        /**
         * Made on first use, on the main thread (it observes the VPN state from then on).
         */
        fun getInstance() = instance ?: UIConnectingManager().also { instance = it }
    }

    class State(val state: Int, val progress: Float)

    private val mutableStateLiveData = MutableLiveData<State>()
    val stateLiveData: LiveData<State> = mutableStateLiveData

    var isWaitingForConnecting = false
        private set
    var isProgressingAfterConnected = false
        private set

    private val handler = Handler(Looper.getMainLooper())
    private var connectingStartedAt = 0L
    private var progress = 0f
    private var lastVpnState: IMSDK.VpnState? = null

    private val waitingTick = object : Runnable {
        override fun run() {
            val elapsed = SystemClock.uptimeMillis() - connectingStartedAt
            // For example, with fakeConnectionDuration 5000 ms, 2500 ms elapsed gives 50. A slow
            // connection stays capped at 99, so 100 is only reached after CONNECTED.
            progress = (elapsed * 100f / RemoteConfigManager.fakeConnectionDuration).coerceAtMost(99f)
            mutableStateLiveData.value = State(2, progress)
            handler.postDelayed(this, 100)
        }
    }

    private val afterConnectedTick = object : Runnable {
        override fun run() {
            // The progress rises by 10 every 100 ms from wherever waiting stopped. From 40 it
            // takes six ticks (50 to 100), and then state 4 is emitted once.
            progress = (progress + 10).coerceAtMost(100f)
            mutableStateLiveData.value = State(3, progress)
            if (progress < 100f) {
                handler.postDelayed(this, 100)
            } else {
                isProgressingAfterConnected = false
                mutableStateLiveData.value = State(4, 100f)
            }
        }
    }

    init {
        // This observer is never removed, so the instance keeps receiving VPN states for the life
        // of the process.
        IMSDK.getVpnState().observeForever { onVpnStateChanged(it) }
    }

    private fun onVpnStateChanged(vpnState: IMSDK.VpnState) {
        val previous = lastVpnState
        lastVpnState = vpnState
        when (vpnState) {
            IMSDK.VpnState.CONNECTING -> {
                // Cancels any earlier run, so a reconnect restarts the progress from 0 instead of
                // running two timers.
                stopTicking()
                isWaitingForConnecting = true
                connectingStartedAt = SystemClock.uptimeMillis()
                progress = 0f
                mutableStateLiveData.value = State(1, 0f)
                handler.postDelayed(waitingTick, 100)
            }

            // A CONNECTED state that did not follow CONNECTING here emits nothing, for example
            // when the VPN is already connected on first observation.
            IMSDK.VpnState.CONNECTED -> if (isWaitingForConnecting) {
                stopTicking()
                isProgressingAfterConnected = true
                handler.postDelayed(afterConnectedTick, 100)
            }

            IMSDK.VpnState.FAILED -> {
                stopTicking()
                // State 6 is emitted, then state 5 at once. Observers active now see both, while
                // one that subscribes later only gets 5.
                mutableStateLiveData.value = State(6, progress)
                mutableStateLiveData.value = State(5, 0f)
            }

            // A connection given up while still connecting also goes back to disconnected.
            IMSDK.VpnState.DISCONNECTED -> if (previous == IMSDK.VpnState.CONNECTED
                || previous == IMSDK.VpnState.CONNECTING
            ) {
                stopTicking()
                mutableStateLiveData.value = State(5, 0f)
            }
        }
    }

    private fun stopTicking() {
        handler.removeCallbacks(waitingTick)
        handler.removeCallbacks(afterConnectedTick)
        isWaitingForConnecting = false
        isProgressingAfterConnected = false
    }
}
