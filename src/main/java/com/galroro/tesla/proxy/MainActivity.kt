package com.galroro.tesla.proxy

import android.content.Intent
import android.os.Bundle
import com.galroro.tesla.proxy.ads.TeslaProxyAdPresenterWrapper
import com.galroro.tesla.proxy.ads.constant.AdFormat
import com.galroro.tesla.proxy.constant.ReportConstants
import com.galroro.tesla.proxy.core.helper.UpTimeHelper
import com.galroro.tesla.proxy.core.manager.CoreServiceManager
import com.galroro.tesla.proxy.core.manager.ServerRegionManager
import com.galroro.tesla.proxy.core.manager.UIConnectingManager
import com.galroro.tesla.proxy.proxy.IAddTimeProxy
import com.galroro.tesla.proxy.ui.activity.CommonActivity
import com.galroro.tesla.proxy.ui.activity.ConnectedReportActivity
import com.galroro.tesla.proxy.ui.dialog.ConnectSuccessDialog
import com.galroro.tesla.proxy.ui.dialog.IConnectSuccessClickListener
import com.galroro.tesla.proxy.ui.fragment.ConnectedHomeFragment
import com.galroro.tesla.proxy.ui.fragment.DisconnectedHomeFragment
import com.galroro.tesla.proxy.ui.fragment.LoadingDialogFragment
import com.galroro.tesla.proxy.ui.fragment.SplashFragment
import com.galroro.tesla.proxy.ui.helper.TipDialogHelper
import com.galroro.tesla.proxy.ui.util.SupportUtils
import com.galroro.tesla.proxy.util.ActivityUtils
import java.time.Duration

/**
 * Hosts the disconnected and connected home fragments in main_container, switching them as
 * UIConnectingManager reports, and shows the splash over them on first create.
 */
class MainActivity : CommonActivity(), IAddTimeProxy {

    private var loadingDialogFragment: LoadingDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        TeslaProxyAdPresenterWrapper.getInstance()
        if (savedInstanceState == null) {
            val splashFragment = SplashFragment()
            initSplash(splashFragment)
            splashFragment.show(supportFragmentManager, "splash")
        } else {
            // A splash restored with the activity has lost its listener; give it a new one.
            (supportFragmentManager.findFragmentByTag("splash") as? SplashFragment)?.let { initSplash(it) }
        }
        showHomeFragment(CoreServiceManager.isCoreServiceConnected())
        initConnectingState()
    }

    /**
     * The splash may report its end more than once (timer, no-fill, fetch answer); only the first
     * report closes it.
     */
    private fun initSplash(splashFragment: SplashFragment) {
        var finished = false
        splashFragment.countDownFinishListener = object : SplashFragment.ICountDownFinishListener {
            override fun onFinish() {
                if (finished) return
                finished = true
                splashFragment.dismissAllowingStateLoss()
                val adPlacement = splashFragment.adPlacement
                if (TeslaProxyAdPresenterWrapper.getInstance()
                        .isLoadedExceptNative(AdFormat.INTERSTITIAL, adPlacement)
                ) {
                    TeslaProxyAdPresenterWrapper.getInstance()
                        .showAdExceptNative(AdFormat.INTERSTITIAL, adPlacement, null)
                }
                SupportUtils.checkToShowRatingDialog(this@MainActivity)
            }
        }
    }

    private fun initConnectingState() {
        val stateLiveData = UIConnectingManager.getInstance().stateLiveData
        // observe replays the latest state; a state that was already there (e.g. a 4 from an
        // earlier connection) must not show the success dialog again, so only new states count.
        val replayedState = stateLiveData.value
        stateLiveData.observe(this) {
            if (it === replayedState) return@observe
            when (it.state) {
                4 -> onConnected()
                5 -> showHomeFragment(false)
                else -> {}
            }
        }
    }

    private fun onConnected() {
        showHomeFragment(true)
        val connectSuccessDialog = ConnectSuccessDialog(this)
        connectSuccessDialog.clickListener = object : IConnectSuccessClickListener {
            override fun onAddOneHourClick() {
                addOneHour()
            }

            override fun onAddTwoHoursClick() {
                addTwoHours()
            }

            override fun onLaterClick() {
            }
        }
        connectSuccessDialog.show()
        ActivityUtils.safeStartActivityWithIntent(this, Intent(this, ConnectedReportActivity::class.java))
    }

    /**
     * Replaces the home fragment only when the other one is showing, so repeated states keep the
     * current fragment and its UI.
     */
    private fun showHomeFragment(connected: Boolean) {
        val current = supportFragmentManager.findFragmentById(R.id.main_container)
        val fragment = if (connected) {
            if (current is ConnectedHomeFragment) return
            ConnectedHomeFragment()
        } else {
            if (current is DisconnectedHomeFragment) return
            DisconnectedHomeFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Stops at the legal notice when the VPN is unavailable; otherwise connects to the selected
     * zone (null or empty: any zone).
     */
    fun startConnect(from: String) {
        if (SupportUtils.checkToShowLegalNotices(this)) return
        ReportConstants.reportToStartConnect(from)
        CoreServiceManager.connect(ServerRegionManager.serverZoneIdSelectedAsLiveData.value)
        ReportConstants.reportStartConnect(from)
    }

    override fun addOneHour() {
        addTime("i_add_one_hour_time", 60)
    }

    override fun addTwoHours() {
        addTime("i_add_two_hours_time", 120)
    }

    /**
     * Shows the loading dialog; when it finishes, the interstitial (if loaded), then the
     * congratulations dialog, and the minutes are added.
     */
    private fun addTime(adPlacement: String, minutes: Int) {
        TeslaProxyAdPresenterWrapper.getInstance().logToShow(AdFormat.INTERSTITIAL, adPlacement)
        // Dismiss an earlier dialog before the field is overwritten, so none is left behind.
        loadingDialogFragment?.dismissAllowingStateLoss()
        val dialogFragment = LoadingDialogFragment(getString(R.string.vs_common_adding_time))
        loadingDialogFragment = dialogFragment
        dialogFragment.countDownFinishListener = object : LoadingDialogFragment.ICountDownFinishListener {
            override fun onFinish() {
                dialogFragment.dismissAllowingStateLoss()
                if (TeslaProxyAdPresenterWrapper.getInstance()
                        .isLoadedExceptNative(AdFormat.INTERSTITIAL, adPlacement)
                ) {
                    TeslaProxyAdPresenterWrapper.getInstance()
                        .showAdExceptNative(AdFormat.INTERSTITIAL, adPlacement, null)
                }
                TipDialogHelper.showCongratulationsDialog(this@MainActivity, minutes, null)
                UpTimeHelper.addUpTime(Duration.ofMinutes(minutes.toLong()))
            }
        }
        supportFragmentManager.beginTransaction().add(dialogFragment, "loading")
            .commitAllowingStateLoss()
    }
}
