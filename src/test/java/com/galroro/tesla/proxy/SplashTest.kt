/*
 * Checks how MainActivity's "splash" fragment ends, depending on whether the core service is up at
 * launch. Before each test MobileAds.noFill is set, and after each test CoreServiceManager is
 * disconnected, so every test starts with the core down. The connected test starts the servers and
 * connects before it builds the activity. It then steps the main looper through the splash texts
 * to the timeout. The disconnected test only measures how soon the splash goes.
 */
package com.galroro.tesla.proxy

import android.os.SystemClock
import android.widget.TextView
import com.galroro.tesla.proxy.core.manager.CoreServiceManager
import com.galroro.tesla.proxy.ui.fragment.ConnectedHomeFragment
import com.galroro.tesla.proxy.ui.fragment.DisconnectedHomeFragment
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app-start interstitial never loads here. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Before
    fun noFill() {
        MobileAds.noFill = true
    }

    @After
    fun tearDown() = CoreServiceManager.disconnect()

    @Test
    fun connectedAtStartTheSplashRunsThroughItsTextsToItsTimeout() {
        startServers()
        CoreServiceManager.connect(null)
        // The test expects the connected home at the end, so the activity is built only after the
        // core reports connected.
        waitUntil { CoreServiceManager.isCoreServiceConnected() }
        // setup() takes the activity through create, start and resume, so the splash is already
        // added when splashText reads it.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Reads the current text on each call, and throws once the splash fragment is gone.
        val splashText = {
            activity.supportFragmentManager.findFragmentByTag("splash")!!.requireView()
                .findViewById<TextView>(R.id.splash_text).text.toString()
        }
        waitUntil { splashText() == app.getString(R.string.splash_2) }
        // 3000 ms of looper time after splash_2 appears, the text must be splash_3. A further 9000
        // ms must remove the splash.
        idle(3000)
        assertEquals(app.getString(R.string.splash_3), splashText())
        idle(9000)
        assertNull(activity.supportFragmentManager.findFragmentByTag("splash"))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_container) is ConnectedHomeFragment)
    }

    @Test
    fun disconnectedAtStartTheSplashEndsOnTheAppStartNoFill() {
        val start = SystemClock.uptimeMillis()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("splash") == null }
        // uptimeMillis moves with the looper time that waitUntil advances, so this bounds the
        // splash to under 10 s of app time.
        assertTrue(SystemClock.uptimeMillis() - start < 10_000)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_container) is DisconnectedHomeFragment)
    }
}
