/*
 * Shows a summary screen after a disconnect, with total connected time, total downloaded and
 * uploaded bytes, and the last server's region name and flag. Connected time and region are read
 * once from the current LiveData values, so they describe the session as it stood when the screen
 * opened. Traffic totals and the VPN state are observed for the activity's lifetime.
 */
package com.galroro.tesla.proxy.ui.activity

import android.os.Bundle
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.core.helper.UpTimeHelper
import com.galroro.tesla.proxy.core.manager.ServerRegionManager
import com.galroro.tesla.proxy.core.manager.TransStatsManager
import com.galroro.tesla.proxy.databinding.ActivityDisconnectedReportBinding
import com.galroro.tesla.proxy.util.RegionUtils
import com.galroro.tesla.proxy.util.TimeFormatter
import com.sdk.ssmod.IMSDK

class DisconnectedReportActivity : CommonActivity() {

    private lateinit var bindings: ActivityDisconnectedReportBinding
    private var vpnState: IMSDK.VpnState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityDisconnectedReportBinding.inflate(layoutInflater)
        setContentView(bindings.root)
        initView()
    }


    private fun initView() {
        // The current value is read once; if it is null, the title keeps its layout default.
        // Seconds are converted to milliseconds for the formatter, so 90 seconds becomes 90000.
        val connectedTime = UpTimeHelper.getConnectedTimeSecondsAsLiveData().value
        connectedTime?.let {
            bindings.title2.text = TimeFormatter.formatCountdownTime(it * 1000)
        }

        bindings.btnBack.setOnClickListener {
            finish()
        }
        // Uses the totals (rxTotal/txTotal) rather than the rates shown on the connected screen.
        IMSDK.getTrafficStats().observe(this) {
            bindings.downloadCount.text =
                TransStatsManager.convertRate(it.rxTotal) + TransStatsManager.convertUnit(it.rxTotal)
            bindings.uploadCount.text =
                TransStatsManager.convertRate(it.txTotal) + TransStatsManager.convertUnit(it.txTotal)
        }
        // Same one-time lookup as on the connected screen: a missing server or zone id leaves the
        // defaults, and a failed zone lookup passes an empty country string.
        IMSDK.getConnectedServer().value.let { connectedTo ->
            connectedTo?.zoneId?.let { zoneId ->
                bindings.regionName.text =
                    ServerRegionManager.obtainServerZoneNameById(zoneId)
                bindings.regionIcon.setImageResource(
                    RegionUtils.getRegionFlagImageResource(
                        MainApplication.getInstance(),
                        ServerRegionManager.obtainServerZoneById(zoneId)?.country ?: ""
                    )
                )
            }
        }
        IMSDK.getVpnState().observe(this) {
            if (vpnState != it) {
                vpnState = it
            }
        }
    }
}
