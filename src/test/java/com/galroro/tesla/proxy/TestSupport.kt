/*
 * Shared helpers for the Robolectric tests: the app instance, advancing the paused main looper,
 * and polling until background threads make a condition true. They also build fetch responses from
 * JSON, start MainActivity and connect. startServers must run before startMain or connect whenever
 * the app needs server zones and the imsvc binder. Activities from startMain stay in a list until
 * destroyMain ends them. The helpers that wait (startServers, startMain and connect) all go
 * through waitUntil.
 */
package com.galroro.tesla.proxy

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galroro.tesla.proxy.core.manager.CoreServiceManager
import com.galroro.tesla.proxy.core.manager.FetchResponseManager
import com.galroro.tesla.proxy.core.manager.UIConnectingManager
import com.github.shadowsocks.imsvc.ImsvcService
import com.google.gson.Gson
import com.sdk.ssmod.api.http.beans.FetchResponse
import com.sdk.ssmod.api.server.ApiServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

val app: MainApplication get() = RuntimeEnvironment.getApplication() as MainApplication

/**
 * Moves the main looper's clock forward by ms and runs every task that falls due.
 * SystemClock.uptimeMillis moves with it, so timings measured in tests count looper time, not real
 * time.
 */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper while the real threads (fetch, ping, core) work, until [done] holds. */
fun waitUntil(done: () -> Boolean) {
    // The deadline is 10 s of real time. Each pass gives the background threads 10 ms of real
    // sleep and the main looper 20 ms of its own time.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out")
        Thread.sleep(10)
        idle(20)
    }
}

fun response(json: String): FetchResponse = Gson().fromJson(json, FetchResponse::class.java)

/** The host's part: the API stand-in, ImsvcService's binder for bindService, then the fetch. */
fun startServers() {
    ApiServer.start(18080)
    // Hands bindService the binder of an ImsvcService built here, so the app's bind to that
    // component connects inside this JVM.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, ImsvcService::class.java),
        Robolectric.setupService(ImsvcService::class.java).onBind(Intent())
    )
    // Resets the zones to an empty response first, so the wait below ends only once fetch has
    // filled serverZones again.
    FetchResponseManager.fetchResponseAsLiveData.value = response("{}")
    FetchResponseManager.fetch(app)
    waitUntil { FetchResponseManager.fetchResponseAsLiveData.value?.serverZones != null }
}

/**
 * The controllers are kept so that destroyMain can drive each activity through pause, stop and
 * destroy.
 */
private val started = mutableListOf<ActivityController<MainActivity>>()

/** MainActivity after its splash (ended by the loaded app-start interstitial). */
fun startMain(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
    waitUntil { activity.supportFragmentManager.findFragmentByTag("splash") == null }
    return activity
}

/** Ends the activities of [startMain], so that they no longer follow the app's state. */
fun destroyMain() {
    started.forEach { it.pause().stop().destroy() }
    started.clear()
}

fun connect(activity: MainActivity) {
    activity.findViewById<View>(R.id.connect_button).performClick()
    // The click counts as done only when the core reports connected and UIConnectingManager's
    // state value is 4.
    waitUntil { CoreServiceManager.isCoreServiceConnected() && UIConnectingManager.getInstance().stateLiveData.value?.state == 4 }
}

fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

/**
 * Returns whichever dialog Robolectric last saw shown, of any kind.
 */
fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/**
 * True when any log line under tag contains part as a substring.
 */
fun logged(tag: String, part: String) = ShadowLog.getLogsForTag(tag).any { part in it.msg }
