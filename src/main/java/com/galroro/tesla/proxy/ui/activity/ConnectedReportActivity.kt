/*
 * Shows a report screen while connected. It displays the remaining uptime countdown, the connected
 * IP, live download and upload rates, the server region name and flag, and a native ad. Two
 * buttons grant extra uptime through showLoading. It opens a loading dialog; when the dialog's
 * countdown finishes, an interstitial is shown if one is loaded, and then a grant block adds the
 * time. The loadingDialogFragment field tracks only the latest dialog, and onDestroy dismisses it.
 * Screen updates come from LiveData observers tied to this activity's lifecycle.
 */
package com.galroro.tesla.proxy.ui.activity

import android.content.Intent
import android.os.Bundle
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.ads.TeslaProxyAdPresenterWrapper
import com.galroro.tesla.proxy.ads.constant.AdFormat
import com.galroro.tesla.proxy.config.RemoteConfigManager
import com.galroro.tesla.proxy.constant.ReportConstants
import com.galroro.tesla.proxy.core.helper.UpTimeHelper
import com.galroro.tesla.proxy.core.manager.ServerRegionManager
import com.galroro.tesla.proxy.core.manager.TransStatsManager
import com.galroro.tesla.proxy.databinding.ActivityConnectedReportBinding
import com.galroro.tesla.proxy.ui.fragment.LoadingDialogFragment
import com.galroro.tesla.proxy.ui.helper.TipDialogHelper
import com.galroro.tesla.proxy.util.ActivityUtils
import com.galroro.tesla.proxy.util.RegionUtils
import com.galroro.tesla.proxy.util.TimeFormatter
import com.sdk.ssmod.IMSDK
import java.time.Duration
import java.util.Random

class ConnectedReportActivity : CommonActivity() {

    private lateinit var bindings: ActivityConnectedReportBinding
    private var loadingDialogFragment: LoadingDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityConnectedReportBinding.inflate(layoutInflater)
        setContentView(bindings.root)
        TeslaProxyAdPresenterWrapper.getInstance()
        initView()
    }

    private fun initView() {
        // The countdown text is refreshed on every emission of the remaining-uptime LiveData and
        // stops when the activity is destroyed.
        UpTimeHelper.getUpTimeRemainingTimeAsLiveData().observe(this) {
            bindings.title2.text = TimeFormatter.formatCountdownTime(it)
        }
        bindings.btnBack.setOnClickListener {
            finish()
        }

        bindings.btnSetProxy.setOnClickListener {
            ActivityUtils.safeStartActivityWithIntent(this, Intent(this, AppBypassSettingsActivity::class.java))
        }
        // The IP is read once at creation, so later changes are not reflected while the screen is
        // open.
        bindings.ipAddress.text = ReportConstants.getConnectedIp()
        // Uses the current rates (rxRate/txRate), not totals; the number and its unit are both
        // derived from the same value and concatenated.
        IMSDK.getTrafficStats().observe(this) {
            bindings.downloadCount.text =
                TransStatsManager.convertRate(it.rxRate) + TransStatsManager.convertUnit(it.rxRate)
            bindings.uploadCount.text =
                TransStatsManager.convertRate(it.txRate) + TransStatsManager.convertUnit(it.txRate)
        }
        // The connected server is read once rather than observed. If there is no server or no zone
        // id, the region name and flag keep their layout defaults. If the zone lookup fails, an
        // empty country string is passed to the flag lookup.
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
        showNativeAd()
        bindings.btnAddOneHour.setOnClickListener {
            // Top up a few seconds when less than 5 s of uptime remain
            if (IMSDK.getUptimeLimit().getOngoing().remaining < 5000) {
                UpTimeHelper.addUpTime(Duration.ofSeconds(5))
            }
            // Passing true lets the dialog listen for interstitial loading during its countdown;
            // the block below runs only when that countdown finishes.
            showLoading(
                resources.getString(R.string.vs_common_adding_time),
                AdFormat.INTERSTITIAL,
                "i_add_one_hour_time_report",
                true,
                "add time 1 [report]"
            ) {
                // The congratulations dialog is shown before the 60 minutes are actually added.
                TipDialogHelper.showCongratulationsDialog(
                    this, 60, null
                )
                UpTimeHelper.addUpTime(Duration.ofMinutes(60))
            }
        }
        bindings.btnAddTwoHours.setOnClickListener {
            // Top up a few seconds when less than 5 s of uptime remain
            if (IMSDK.getUptimeLimit().getOngoing().remaining < 5000) {
                UpTimeHelper.addUpTime(Duration.ofSeconds(5))
            }
            showLoading(
                resources.getString(R.string.vs_common_adding_time),
                AdFormat.INTERSTITIAL,
                "add_time_randomly_report",
                true,
                "add time 2 [report]"
            ) {
                // nextInt(60) yields 0 to 59, so minute is 60 to 119; for example, a draw of 37
                // grants 97 minutes.
                val minute = Random().nextInt(60) + 60
                TipDialogHelper.showCongratulationsDialog(
                    this, minute, null
                )
                UpTimeHelper.addUpTime(Duration.ofMinutes(minute.toLong()))
            }
        }
    }

    /**
     * Logs the intent to show an ad and replaces any open loading dialog with a new one. It wires
     * the finish listener, then adds the dialog to the fragment manager. The adFormat argument is
     * used only for logging, while the finish listener always checks the INTERSTITIAL format for
     * adPlacement.
     */
    private fun showLoading(
        content: String,
        adFormat: AdFormat,
        adPlacement: String,
        isCountDown: Boolean,
        logName: String,
        block: (() -> Unit)?
    ) {
        TeslaProxyAdPresenterWrapper.getInstance()
            .logToShow(adFormat, adPlacement)
        // Dismissing the previous dialog first stops repeated taps from stacking several loading
        // dialogs.
        loadingDialogFragment?.dismissAllowingStateLoss()
        loadingDialogFragment = LoadingDialogFragment(content, autoListenInterstitialAdLoading = isCountDown)

        loadingDialogFragment?.countDownFinishListener = object :
            LoadingDialogFragment.ICountDownFinishListener {
            override fun onFinish() {
                // This dismisses whatever dialog the field holds at finish time, which is the most
                // recently created one.
                loadingDialogFragment?.dismissAllowingStateLoss()
                if (TeslaProxyAdPresenterWrapper.getInstance()
                        .isLoadedExceptNative(AdFormat.INTERSTITIAL, adPlacement)
                ) {
                    TeslaProxyAdPresenterWrapper.getInstance()
                        .showAdExceptNative(AdFormat.INTERSTITIAL, adPlacement, null)
                }
                // The block runs whether or not an interstitial was loaded, and it does not wait
                // for the ad to close because no callback is passed, so the time is granted either
                // way.
                block?.invoke()
            }
        }
        loadingDialogFragment?.let {
            // commitAllowingStateLoss avoids an exception when a tap arrives after the activity
            // state has been saved.
            supportFragmentManager.beginTransaction().add(it, "tag")
                .commitAllowingStateLoss()
        }
    }

    private fun showNativeAd() {
        TeslaProxyAdPresenterWrapper.getInstance().nativeAdLoadLiveData
            .observe(this) {
                // Only true emissions act; a false emission leaves any ad view already shown in
                // place.
                if (it) {
                    if (TeslaProxyAdPresenterWrapper.getInstance()
                            .isNativeAdLoaded("native_connected_report")
                    ) {
                        // Clearing first keeps repeated load emissions from adding a second ad
                        // view to the container.
                        bindings.nativeAdContainer.removeAllViews()
                        // A remote config flag chooses the medium layout over the small one; a
                        // null view from either call leaves the container empty.
                        if (RemoteConfigManager.connectedReportNativeBig()) {
                            TeslaProxyAdPresenterWrapper.getInstance().getNativeAdMediumView(
                                "native_connected_report",
                                bindings.nativeAdContainer,
                                null
                            )?.let { view ->
                                bindings.nativeAdContainer.addView(view)
                            }
                        } else {
                            TeslaProxyAdPresenterWrapper.getInstance().getNativeAdSmallView(
                                "native_connected_report",
                                bindings.nativeAdContainer,
                                null
                            )?.let { view ->
                                bindings.nativeAdContainer.addView(view)
                            }
                        }
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so a pending loading dialog does not outlive the activity.
        loadingDialogFragment?.dismissAllowingStateLoss()
    }
}
