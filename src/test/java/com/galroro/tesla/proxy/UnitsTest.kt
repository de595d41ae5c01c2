/*
 * Unit checks run in Robolectric against the real app. They cover server zones from the fetch,
 * remote-config values and their fallbacks, and traffic formatting. They also cover parcel round
 * trips and the imsvc binder, TCP ping costs, and the lucky-spin wheel's drawing thread and its
 * angle-to-minutes mapping. Only the zone test calls startServers; the ping test opens its own
 * ServerSocket. The spin test reads and writes the private mStartAngle by reflection. It also
 * swaps the shadow's surface holder so the wheel draws to a real bitmap.
 */
package com.galroro.tesla.proxy

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Parcel
import android.os.Parcelable
import com.galroro.tesla.proxy.config.RemoteConfigManager
import com.galroro.tesla.proxy.core.manager.FetchResponseManager
import com.galroro.tesla.proxy.core.manager.ServerRegionManager
import com.galroro.tesla.proxy.core.manager.TransStatsManager
import com.galroro.tesla.proxy.ui.view.LuckySpin2
import com.galroro.tesla.proxy.util.RegionUtils
import com.github.shadowsocks.TrafficStats
import com.github.shadowsocks.aidl.imsvc.IConnectedServerService
import com.github.shadowsocks.imsvc.ImsvcService
import com.github.shadowsocks.imsvc.connection.ConnectedTo
import com.github.shadowsocks.imsvc.uptime.Uptime
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sdk.ssmod.api.http.beans.FetchResponse
import com.sdk.ssmod.api.http.ping.PingUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSurfaceView
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UnitsTest {

    @Test
    fun fetchFillsTheZonesAutoFirstWithTheirNamesAndFlags() {
        startServers()
        var zones = emptyList<FetchResponse.ServerZone>()
        // observeForever keeps this observer for the rest of the test, and idle(1) lets any posted
        // update reach it before the assertions.
        ServerRegionManager.serverZoneListAsLiveData.observeForever { zones = it }
        idle(1)
        // The auto zone has the empty id and comes first, ahead of us-1 and de-1.
        assertEquals(listOf("", "us-1", "de-1"), zones.map { it.id })
        assertEquals("Auto - Fastest server", ServerRegionManager.obtainServerZoneNameById(""))
        assertEquals("United States - New York", ServerRegionManager.obtainServerZoneNameById("us-1"))
        assertEquals("Germany", ServerRegionManager.obtainServerRegionNameById("de-1"))
        assertEquals(R.mipmap.ic_flag_us, RegionUtils.getRegionFlagImageResource(app, "US"))
        // An unknown country is named alone, with the default flag.
        FetchResponseManager.fetchResponseAsLiveData.value =
            response("""{"serverZones":[{"id":"x","country":"XX","city":"NEW_YORK"}]}""")
        // The lookup runs right after the assignment, with no idling, and must already see zone x.
        assertEquals(app.getString(R.string.region_code_unknown), ServerRegionManager.obtainServerZoneNameById("x"))
        assertEquals(R.mipmap.ic_flag_default, RegionUtils.getRegionFlagImageResource(app, "XX"))
    }

    @Test
    fun remoteConfigValuesAndTheirFallbacks() {
        // Before any fetch the defaults apply: a 300_000 ms heartbeat, a 30_000 ms fake
        // connection, no big native report, and forced smart connection.
        assertEquals(300_000L, RemoteConfigManager.heartBeatDuration)
        assertEquals(30_000L, RemoteConfigManager.fakeConnectionDuration)
        assertFalse(RemoteConfigManager.connectedReportNativeBig())
        assertTrue(RemoteConfigManager.isForceUseSmartConnection)
        val config = FirebaseRemoteConfig.getInstance()
        config.serverValues.putAll(mapOf("heart_beat_duration" to -1, "fake_connection_duration" to -5, "connected_report_native_big" to true))
        config.fetchAndActivate()
        // A heartbeat of -1 is rejected and the 300_000 default kept. A fake connection duration
        // of -5 passes through unchanged.
        assertEquals(300_000L, RemoteConfigManager.heartBeatDuration)
        assertEquals(-5L, RemoteConfigManager.fakeConnectionDuration)
        assertTrue(RemoteConfigManager.connectedReportNativeBig())
        config.serverValues.putAll(mapOf("heart_beat_duration" to 60_000, "fake_connection_duration" to 0))
        config.fetchAndActivate()
        assertEquals(60_000L, RemoteConfigManager.heartBeatDuration)
        // A positive heartbeat of 60_000 is taken, while a fake duration of 0 falls back to
        // 30_000.
        assertEquals(30_000L, RemoteConfigManager.fakeConnectionDuration)
    }

    @Test
    fun trafficFiguresAreCutToFourCharactersWithTheirUnits() {
        // Worked values: 1023 stays in bytes. 1536/1024 gives 1.5 KB. 524_800/1024 gives 512.5,
        // which is cut to "512" without a trailing dot. 2_048_000/1024/1024 gives 1.953…, which is
        // cut to 1.95 MB. The bytes unit carries a leading space.
        val cases = listOf(
            1023L to listOf("1023", " B", " B/s"),
            1536L to listOf("1.5", "KB", "KB/s"),
            524_800L to listOf("512", "KB", "KB/s"),
            2_048_000L to listOf("1.95", "MB", "MB/s"),
        )
        for ((length, texts) in cases) {
            assertEquals(texts, with(TransStatsManager) {
                listOf(convertRate(length), convertUnit(length), convertSpeed(length))
            })
        }
    }

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Rewinds to the start, or the creator would read from the end of the written data.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    }

    /**
     * Comparing marshalled bytes checks every written field, such as the host and a null port, not
     * only zoneId.
     */
    private fun bytes(value: Parcelable) = Parcel.obtain().apply { value.writeToParcel(this, 0) }.marshall()

    @Test
    fun parcelRoundTripsAndTheServiceKeepsTheConnectedServer() {
        val stats = TrafficStats(1, 2, 3, 4)
        assertEquals(stats, roundTrip(stats, TrafficStats.CREATOR))
        // The cases cover a host with a port, a host with a null port, and no host at all.
        for (to in listOf(
            ConnectedTo("us-1", "US", ConnectedTo.Host("127.0.0.1", 18081)),
            ConnectedTo("de-1", "DE", ConnectedTo.Host("host", null)),
            ConnectedTo("x", null)
        )) {
            val back = roundTrip(to, ConnectedTo.CREATOR)
            assertEquals(to.zoneId, back.zoneId)
            assertArrayEquals(bytes(to), bytes(back))
        }
        val uptime = roundTrip(Uptime(Duration.ofMinutes(30), 1000), Uptime.CREATOR)
        assertEquals(Duration.ofMinutes(30), uptime.duration)
        // expectedEndsAt is the given 1000 plus 30 minutes in ms: 1000 + 1_800_000 = 1_801_000. It
        // survives the parcel.
        assertEquals(1_801_000L, uptime.expectedEndsAt)
        // Binds ImsvcService in-process and calls its AIDL interface directly; the connected
        // server set on it is read back.
        val service = IConnectedServerService.Stub.asInterface(Robolectric.setupService(ImsvcService::class.java).onBind(Intent()))
        service.setConnectedTo(ConnectedTo("us-1", "US"))
        assertEquals("US", service.getConnectedTo().country)
    }

    /**
     * Builds the Host from JSON the same way the app parses fetches, and pings it with both limits
     * at 1000. A null host is passed as null.
     */
    private fun cost(host: String?, port: Int) = PingUtils.getConnectionResult(
        host?.let { response("""{"serverZones":[{"hosts":[{"host":"$it","port":$port}]}]}""").serverZones[0].hosts[0] },
        1000, 1000
    ).cost

    @Test
    fun pingCostsAReachableHostAndGivesZeroOtherwise() {
        // A listening socket accepts, so the cost is positive. Once closed, its port refuses and
        // the cost is 0, as it is for an empty host or a null host.
        ServerSocket(0).use { assertTrue(cost("127.0.0.1", it.localPort) > 0) }
        assertEquals(0L, cost("127.0.0.1", ServerSocket(0).use { it.localPort }))
        assertEquals(0L, cost("", 80))
        assertEquals(0L, cost(null, 0))
    }

    @Test
    fun luckySpinRunsOnItsSurfaceAndTurnsTheWheelsAngleIntoMinutes() {
        val spin = LuckySpin2(app, null)
        // Creating the surface starts the spin loop, and destroying it stops it. In between,
        // addTimeResult gives -1.
        spin.surfaceCreated(spin.holder)
        assertTrue(spin.getIsRunningAsLiveData().value!!)
        assertEquals(-1, spin.addTimeResult)
        spin.surfaceDestroyed(spin.holder)
        assertFalse(spin.getIsRunningAsLiveData().value!!)
        val angle = LuckySpin2::class.java.getDeclaredField("mStartAngle").apply { isAccessible = true }
        // The checked angles fit 60° bands that start at 30°: 30→50, 100→40, 150→30, 269→20 and
        // 300→10. Both 330 and 29.9 give 60, and 400 acts as 40 and gives 50.
        for ((degrees, minutes) in listOf(29.9f to 60, 30f to 50, 100f to 40, 150f to 30, 269f to 20, 300f to 10, 330f to 60, 400f to 50)) {
            angle.setFloat(spin, degrees)
            assertEquals(minutes, spin.addTimeResult)
        }
        // Told to end, a wheel drawn on a real canvas slows to a stop.
        val wheel = LuckySpin2(app, null)
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        // Replaces the shadow's fake holder by reflection, so lockCanvas returns a Canvas over a
        // 1×1 bitmap and the drawing loop can move the angle.
        ShadowSurfaceView::class.java.getDeclaredField("fakeSurfaceHolder").apply { isAccessible = true }
            .set(Shadow.extract(wheel), object : ShadowSurfaceView.FakeSurfaceHolder() { override fun lockCanvas() = Canvas(bitmap) })
        wheel.surfaceCreated(wheel.holder)
        val spinning = angle.getFloat(wheel)
        // The wheel turns on its own thread, so 300 ms of real time must change the angle.
        Thread.sleep(300)
        assertTrue(angle.getFloat(wheel) != spinning)
        wheel.isShouldEnd = true
        // The wheel counts as stopped once the angle holds still across 200 ms of real time.
        // waitUntil fails if that takes more than 10 s.
        waitUntil { val before = angle.getFloat(wheel); Thread.sleep(200); before == angle.getFloat(wheel) }
        wheel.surfaceDestroyed(wheel.holder)
    }
}
