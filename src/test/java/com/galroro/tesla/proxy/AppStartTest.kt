/*
 * Robolectric tests of the cold start. They cover the splash texts and the hand-off to the
 * disconnected home with an interstitial on top, the splash ending at once when the fetch answers
 * with the before-connect ads switched off, and the rating dialog from the second cold start,
 * which routes to the store or to mail by star count.
 */
package com.galroro.tesla.proxy

import android.widget.RatingBar
import android.widget.TextView
import com.galroro.tesla.proxy.ads.TeslaProxyAdPresenterWrapper
import com.galroro.tesla.proxy.ads.bean.UserAdConfig
import com.galroro.tesla.proxy.core.manager.FetchResponseManager
import com.galroro.tesla.proxy.ui.dialog.AppRatingDialog
import com.galroro.tesla.proxy.ui.fragment.DisconnectedHomeFragment
import com.galroro.tesla.proxy.ui.fragment.SplashFragment
import com.galroro.tesla.proxy.ui.util.SupportUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashShowsItsTextsThenTheInterstitialOverTheDisconnectedHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val splash = activity.supportFragmentManager.findFragmentByTag("splash") as SplashFragment
        // A lambda, so each call reads the splash text again and waitUntil can see it change.
        val splashText = { splash.requireView().findViewById<TextView>(R.id.splash_text).text.toString() }
        assertEquals(app.getString(R.string.splash_1), splashText())
        // The splash starts with the first text and later moves to the second.
        waitUntil { splashText() == app.getString(R.string.splash_2) }
        // The interstitial is loaded: the splash ends 1.5 s into its timer and shows it.
        idle(1600)
        // The splash fragment is no longer in the manager, because it removed itself after its
        // timer.
        assertNull(activity.supportFragmentManager.findFragmentByTag("splash"))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_container) is DisconnectedHomeFragment)
        // The latest dialog is the interstitial, still showing over the home.
        assertTrue(latestDialog().isShowing)
        // The analytics log has both the init start and the id callback from the start-up.
        assertTrue(logged("DTAnalytics", "adjust_init_begin"))
        assertTrue(logged("DTAnalytics", "adjust_on_get_dt_id {dt_id="))
    }

    @Test
    fun splashEndsAtOnceWhenTheFetchAnswersWithAdsOffBeforeConnecting() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Reflection reaches the wrapper's private userAdConfig so this test can turn off the
        // before-connect ad switch.
        val config = TeslaProxyAdPresenterWrapper::class.java.getDeclaredField("userAdConfig")
            .apply { isAccessible = true }.get(TeslaProxyAdPresenterWrapper.instance) as UserAdConfig
        config.beforeConnectAdSwitch = false
        // A fetch answer with error 0 arrives while the splash is up, which makes the splash check
        // the switch.
        FetchResponseManager.fetchResponseAsLiveData.value = response("""{"error":0,"config":{"servs":["api.vendor.example"]}}""")
        // A short idle of 100 ms is enough: with ads off the splash does not wait for its timer.
        idle(100)
        assertNull(activity.supportFragmentManager.findFragmentByTag("splash"))
        // Turned back on because the wrapper is shared by every test in the process.
        config.beforeConnectAdSwitch = true
    }

    @Test
    fun ratingFromTheSecondColdStartOnceADay() {
        val activity = startMain()
        // The first start through startMain shows no rating dialog.
        assertTrue(ShadowDialog.getShownDialogs().none { it is AppRatingDialog })
        // One more logged cold start makes this the second, so the next check shows the dialog.
        SupportUtils.logAppColdStart(app)
        SupportUtils.checkToShowRatingDialog(activity)
        val rating = latestDialog() as AppRatingDialog
        // A second check on the same day shows nothing new, and the latest dialog is still the
        // first one.
        SupportUtils.checkToShowRatingDialog(activity)
        assertSame(rating, latestDialog())
        // Five stars opens the store page for this package.
        rating.findViewById<RatingBar>(R.id.rating_bar).rating = 5f
        assertEquals("market://details?id=com.galroro.tesla.proxy", shadowOf(app).nextStartedActivity.dataString)
        // Two stars on a fresh dialog opens the mail app instead of the store.
        AppRatingDialog(activity).apply { show() }.findViewById<RatingBar>(R.id.rating_bar).rating = 2f
        assertEquals("mailto:support@feedback.example", shadowOf(app).nextStartedActivity.dataString)
    }
}
