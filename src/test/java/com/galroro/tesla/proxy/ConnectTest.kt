/*
 * Robolectric tests that run the connect flow end to end against test servers. They cover choosing
 * a server, failing and retrying, the connected home and its countdown, adding time, uptime
 * running out, disconnecting and its report, the connected report, app bypass, and stopping on an
 * API error. setUp starts the servers and records each state of the UI connecting manager into
 * states. tearDown calls destroyMain and disconnects the core so that singleton state does not
 * carry into the next test.
 */
package com.galroro.tesla.proxy

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.view.ViewGroup
import android.widget.TextView
import com.galroro.tesla.proxy.constant.ReportConstants
import com.galroro.tesla.proxy.core.helper.UpTimeHelper
import com.galroro.tesla.proxy.core.manager.CoreServiceManager
import com.galroro.tesla.proxy.core.manager.FetchResponseManager
import com.galroro.tesla.proxy.core.manager.UIConnectingManager
import com.galroro.tesla.proxy.ui.activity.AppBypassSettingsActivity
import com.galroro.tesla.proxy.ui.activity.ConnectedReportActivity
import com.galroro.tesla.proxy.ui.activity.DisconnectedReportActivity
import com.galroro.tesla.proxy.ui.dialog.CongratulationsDialog
import com.galroro.tesla.proxy.ui.dialog.ConnectSuccessDialog
import com.galroro.tesla.proxy.ui.dialog.FailedConnectionDialog
import com.galroro.tesla.proxy.ui.dialog.LegalNoticesDialog
import com.galroro.tesla.proxy.ui.fragment.ConnectedHomeFragment
import com.galroro.tesla.proxy.ui.fragment.DisconnectedHomeFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sdk.ssmod.IMSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    private val states = mutableListOf<Int>()

    @Before
    fun setUp() {
        startServers()
        // observeForever fills states without a lifecycle owner.
        UIConnectingManager.getInstance().stateLiveData.observeForever { states += it.state }
        // Cleared right after registering, because observing delivers the current value at once.
        states.clear()
    }

    @After
    fun tearDown() {
        destroyMain()
        CoreServiceManager.disconnect()
    }

    /**
     * The fragment in the main container tells whether the home is the connected one or the
     * disconnected one.
     */
    private fun home(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.main_container)

    /**
     * The length of the ongoing uptime. Adding time extends it, so the difference from an earlier
     * reading gives the minutes added.
     */
    private fun addedMinutes() = IMSDK.getUptimeLimit().getOngoing().duration

    @Test
    fun connectButtonConnectsToTheFastestServerAndOpensTheReport() {
        val activity = startMain()
        connect(activity)
        // The distinct states, with 2 left out, must read 1, 3, 4 in that order. Because 2 is
        // filtered, it may appear any number of times or not at all.
        assertEquals(listOf(1, 3, 4), states.distinct().filter { it != 2 })
        assertTrue(home(activity) is ConnectedHomeFragment)
        assertTrue(ShadowDialog.getShownDialogs().last { it is ConnectSuccessDialog }.isShowing)
        assertEquals(ConnectedReportActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The test accepts either zone as the winner.
        assertTrue(IMSDK.getConnectedServer().value?.zoneId in listOf("us-1", "de-1"))
        assertEquals("127.0.0.1", ReportConstants.connectedIp)
        assertTrue(logged("DTAnalytics", "to_start_connect {from=toggle}"))
        assertTrue(logged("DTAnalytics", "start_connect {from=toggle}"))
    }

    @Test
    fun noReachableHostFailsAndTheDialogRetriesOrCloses() {
        val activity = startMain()
        // Binding port 0 gets a free port that is closed again at once, so the host refuses every
        // connection.
        val closedPort = ServerSocket(0).use { it.localPort }
        FetchResponseManager.fetchResponseAsLiveData.value =
            response("""{"error":0,"serverZones":[{"id":"x","country":"US","hosts":[{"host":"127.0.0.1","port":$closedPort}]}]}""")
        activity.findViewById<View>(R.id.connect_button).performClick()
        // The test waits for state 6 before reading the failure dialog.
        waitUntil { 6 in states }
        val failed = latestDialog() as FailedConnectionDialog
        // btn1 retries. The dialog closes, a second connect starts so state 1 appears twice, and
        // that connect fails again with a second 6.
        failed.findViewById<View>(R.id.btn1).performClick()
        assertFalse(failed.isShowing)
        assertEquals(2, states.count { it == 1 })
        waitUntil { states.count { it == 6 } == 2 }
        val again = latestDialog() as FailedConnectionDialog
        // btn2 closes without retrying, and the home stays disconnected.
        again.findViewById<View>(R.id.btn2).performClick()
        assertFalse(again.isShowing)
        assertTrue(home(activity) is DisconnectedHomeFragment)
    }

    @Test
    fun connectedHomeCountsDownShowsRatesFixesTheNetworkAndTheNativeAd() {
        val activity = startMain()
        connect(activity)
        val remain = text(activity, R.id.remain_time)
        // Moves the clock a minute on, then waits until the shown remaining time changes and
        // checks that it went down.
        idle(60_000)
        waitUntil { text(activity, R.id.remain_time) != remain }
        assertTrue(text(activity, R.id.remain_time) < remain)
        // With no traffic yet, the download unit reads bytes per second and the upload count reads
        // zero.
        assertEquals(" B/s", text(activity, R.id.download_unit))
        assertEquals("0", text(activity, R.id.upload_count))
        // The connected home holds exactly one native ad view.
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.native_ad_container).childCount)
        activity.findViewById<View>(R.id.fix_network).performClick()
        // Fixing the network reconnects, so the state goes back to 1.
        assertEquals(1, states.last())
        activity.findViewById<View>(R.id.fix_network).performClick()
        // A second tap while connecting only shows the connecting toast; the reconnect still ends
        // in 4.
        assertEquals(app.getString(R.string.connect_tip_when_connecting), ShadowToast.getTextOfLatestToast())
        waitUntil { states.last() == 4 }
    }

    @Test
    fun addOneHourFromTheHomeAndTheDialogAndRandomTimeFromTheReport() {
        val activity = startMain()
        connect(activity)
        val start = addedMinutes()
        // Adding an hour first shows the loading fragment with the adding-time text; after 3 s the
        // uptime is 60 minutes longer and the congratulations dialog names the 60 minutes.
        activity.findViewById<View>(R.id.add_one_hour).performClick()
        idle(1)
        val loading = activity.supportFragmentManager.findFragmentByTag("loading")!!.requireView()
        assertEquals(app.getString(R.string.vs_common_adding_time), loading.findViewById<TextView>(R.id.loading_text).text)
        idle(3000)
        assertEquals(start + Duration.ofMinutes(60), addedMinutes())
        assertTrue(text(latestDialog() as CongratulationsDialog, R.id.tv_message).endsWith("60 minutes"))
        // The success dialog's button adds another hour the same way, bringing the total to 120
        // minutes.
        ShadowDialog.getShownDialogs().last { it is ConnectSuccessDialog }.findViewById<View>(R.id.btn_add_one_hour).performClick()
        idle(3000)
        assertEquals(start + Duration.ofMinutes(120), addedMinutes())
        // The report's second button: 60 to 119 minutes, plus 5 s when less than 5 s remain.
        val report = Robolectric.buildActivity(ConnectedReportActivity::class.java).setup().get()
        // Moves the clock to 3 s before the uptime ends, so less than 5 s remain at the tap and
        // the extra 5 s applies.
        idle(IMSDK.getUptimeLimit().getOngoing().remaining - 3000)
        report.findViewById<View>(R.id.btn_add_two_hours).performClick()
        idle(3000)
        // Reads the added minutes from the digits of the message. For example, "90 minutes" gives
        // 90, and the uptime must then be start plus 210 minutes plus 5 s.
        val minutes = text(latestDialog(), R.id.tv_message).filter { it.isDigit() }.toLong()
        assertTrue(minutes in 60..119)
        assertEquals(start + Duration.ofMinutes(120 + minutes).plusSeconds(5), addedMinutes())
    }

    @Test
    fun uptimeRunningOutDisconnects() {
        val activity = startMain()
        connect(activity)
        // 31 minutes is past the 30 minutes a new connection starts with, so a traffic update
        // after that finds the uptime expired and disconnects.
        idle(Duration.ofMinutes(31).toMillis())
        waitUntil { !CoreServiceManager.isCoreServiceConnected() }
        // The last state is 5 once the core is down, and the home is the disconnected one.
        assertEquals(5, states.last())
        assertTrue(home(activity) is DisconnectedHomeFragment)
    }

    @Test
    fun disconnectAsksThenReportsTheConnection() {
        val activity = startMain()
        connect(activity)
        // Takes the report that connect started, so the next started activity is the one the
        // disconnect opens.
        shadowOf(activity).nextStartedActivity
        idle(61_000)
        // Waits until 61 s have been counted, so the report's time reads 00:01 plus some seconds,
        // as the regex below expects.
        waitUntil { UpTimeHelper.getConnectedTimeSecondsAsLiveData().value!! >= 61 }
        val server = IMSDK.getConnectedServer().value!!
        activity.findViewById<View>(R.id.disconnect_button).performClick()
        // Cancelling the tip leaves the core connected.
        latestDialog().findViewById<View>(R.id.btn_negative).performClick()
        assertTrue(CoreServiceManager.isCoreServiceConnected())
        activity.findViewById<View>(R.id.disconnect_button).performClick()
        latestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // After 2 s the countdown's finish has run: the home is disconnected, the core is down and
        // the report has been started.
        idle(2000)
        assertTrue(home(activity) is DisconnectedHomeFragment)
        assertFalse(CoreServiceManager.isCoreServiceConnected())
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DisconnectedReportActivity::class.java.name, intent.component?.className)
        // The report is built from the same intent the finish started.
        val report = Robolectric.buildActivity(DisconnectedReportActivity::class.java, intent).setup().get()
        assertTrue(text(report, R.id.title2).matches(Regex("00:01:\\d\\d")))
        assertEquals("0 B", text(report, R.id.download_count))
        // The region name depends on which zone won the connect.
        assertEquals(if (server.zoneId == "us-1") "United States - New York" else "Germany - Frankfurt", text(report, R.id.region_name))
    }

    @Test
    fun connectedReportShowsTheServerRatesNativeAdAndOpensTheBypassSettings() {
        val activity = startMain()
        connect(activity)
        var report = Robolectric.buildActivity(ConnectedReportActivity::class.java).setup().get()
        assertEquals("127.0.0.1", text(report, R.id.ip_address))
        assertTrue(text(report, R.id.region_name) in listOf("United States - New York", "Germany - Frankfurt"))
        assertEquals("0 B", text(report, R.id.download_count))
        val small = report.findViewById<FrameLayout>(R.id.native_ad_container).getChildAt(0).height
        // Switching on the big native layout in remote config and building a new report gives a
        // taller native view than the first report had.
        FirebaseRemoteConfig.getInstance().serverValues["connected_report_native_big"] = true
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        report = Robolectric.buildActivity(ConnectedReportActivity::class.java).setup().get()
        idle(10)
        assertTrue(report.findViewById<FrameLayout>(R.id.native_ad_container).getChildAt(0).height > small)
        // The proxy button opens the bypass settings, and back finishes the report.
        report.findViewById<View>(R.id.btn_set_proxy).performClick()
        assertEquals(AppBypassSettingsActivity::class.java.name, shadowOf(report).nextStartedActivity.component?.className)
        report.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(report.isFinishing)
    }

    @Test
    fun bypassedAppsAreKeptAndHandedToTheCoreOnTheNextConnect() {
        // Installs an app so that it appears in the bypass list under its label.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.browser"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.browser"; nonLocalizedLabel = "Browser" }
        })
        val settings = Robolectric.buildActivity(AppBypassSettingsActivity::class.java).setup().get()
        val list = settings.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        val position = (0 until list.count).first { list.getItemAtPosition(it) == "Browser" }
        // Clicking its row checks it. A new settings activity still shows the row checked, so the
        // choice was stored.
        list.performItemClick(null, position, 0)
        val again = Robolectric.buildActivity(AppBypassSettingsActivity::class.java).setup().get()
        assertTrue((again.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).isItemChecked(position))
        connect(startMain())
        // The next connect hands the package to the core, as the core's bypassing log line shows.
        assertTrue(logged("Core", "bypassing [com.example.browser]"))
    }

    @Test
    fun legalNoticesStopTheConnectWhenTheApiAnsweredWithAnError() {
        val activity = startMain()
        // A nonzero error makes IMSDK report the VPN as unavailable.
        FetchResponseManager.fetchResponseAsLiveData.value = response("""{"error":3}""")
        activity.findViewById<View>(R.id.connect_button).performClick()
        val legal = latestDialog() as LegalNoticesDialog
        assertTrue(legal.isShowing)
        // The tap shows the legal notices instead of connecting, so no connecting state is
        // recorded.
        assertTrue(states.isEmpty())
        legal.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(legal.isShowing)
    }
}
