/*
 * Robolectric tests of the ad presenter: loading, showing and reporting full-screen and native
 * ads; staying empty when switched off or set to another platform; AdMob init in a release build;
 * and the wrapper's no-fill signal. Each test builds a presenter from a one-unit ad set. Both
 * listeners append to one shared events list, so a test can assert the exact order of callbacks.
 */
package com.galroro.tesla.proxy

import android.widget.FrameLayout
import com.galroro.tesla.proxy.ads.TeslaProxyAdPresenterWrapper
import com.galroro.tesla.proxy.ads.bean.UserAdConfig
import com.galroro.tesla.proxy.ads.constant.AdFormat
import com.galroro.tesla.proxy.ads.presenter.TeslaProxyAdPresenter
import com.galroro.tesla.proxy.ads.proxy.AdLoadListener
import com.galroro.tesla.proxy.ads.proxy.AdShowListener
import com.galroro.tesla.proxy.platform.AdMobPlatform
import com.galroro.tesla.proxy.ui.activity.AppBypassSettingsActivity
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * Holds callback names in arrival order. The format loop clears it on each pass, so each
     * loaded/shown check covers one format only.
     */
    private val events = mutableListOf<String>()

    private val loadListener = object : AdLoadListener {
        override fun onAdLoaded() {
            events += "loaded"
        }

        // The error code is kept in the entry, so an unexpected failure shows up in an assertion
        // message.
        override fun onFailure(errorCode: Int, errorMessage: String) {
            events += "failed $errorCode"
        }
    }

    private val showListener = object : AdShowListener {
        override fun onAdShown() {
            events += "shown"
        }

        override fun onAdClicked() {
            events += "clicked"
        }
    }

    /**
     * Interstitial, rewarded and native all share one unit with id "unit". With the default
     * platform "1" the report log reads platform=ADMOB; with "2" nothing loads.
     */
    private fun presenter(switch: Boolean?, platform: String = "1"): TeslaProxyAdPresenter {
        val units = listOf(UserAdConfig.AdUnit().apply { id = "unit"; adPlatform = platform })
        return TeslaProxyAdPresenter(UserAdConfig.AdUnitSet().apply {
            this.switch = switch
            interstitial = units
            rewarded = units
            native = units
        }, app)
    }

    @Test
    fun adMobInitialisesOnceWithoutTestDevicesInAReleaseBuild() {
        // Counts the initialise lines under the MobileAds tag. Equal counts before and after init
        // mean this call started no second initialisation.
        val initialised = { ShadowLog.getLogsForTag("MobileAds").count { it.msg.startsWith("initialize") } }
        val before = initialised()
        AdMobPlatform.init(app)
        assertEquals(before, initialised())
        // After init, no test device ids are registered.
        assertTrue(MobileAds.getRequestConfiguration().testDeviceIds.isEmpty())
    }

    @Test
    fun presenterLoadsLogsAndShowsEachFullScreenFormatOnce() {
        Robolectric.buildActivity(AppBypassSettingsActivity::class.java).setup()
        val presenter = presenter(true)
        for (format in listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED)) {
            events.clear()
            presenter.loadAdExceptNative(format, "p", loadListener, "test")
            // Runs the main looper briefly so the load result arrives before the loaded check.
            idle(1)
            assertTrue(presenter.isLoadedExceptNative(format, "p"))
            // Writes the to-show report line, which carries the unit id, the format, the platform
            // and the placement.
            presenter.logToShow(format, "p")
            assertTrue(logged("DTAdReport", "ad_to_show adId=unit type=$format platform=ADMOB placementId=p"))
            presenter.showAdExceptNative(format, "p", showListener)
            assertEquals(listOf("loaded", "shown"), events)
            // Showing empties the slot, so each load gives exactly one show.
            assertFalse(presenter.isLoadedExceptNative(format, "p"))
        }
    }

    @Test
    fun switchedOffOrAnotherPlatformLeavesEverySlotEmpty() {
        // Switch false, switch null and the other platform must each end with no loaded slot and
        // no native view.
        for (presenter in listOf(presenter(false), presenter(null), presenter(true, "2"))) {
            presenter.loadAdExceptNative(AdFormat.INTERSTITIAL, "p", loadListener, "test")
            presenter.loadNativeAd("p", loadListener, "test")
            idle(1)
            assertFalse(presenter.isLoadedExceptNative(AdFormat.INTERSTITIAL, "p") || presenter.isNativeAdLoaded("p"))
            // Asking for a native view with nothing loaded gives null rather than a blank view.
            assertNull(presenter.getNativeAdSmallView("p", FrameLayout(app), showListener))
        }
        // No listener ran at all across the three presenters, not even a failure callback.
        assertTrue(events.isEmpty())
    }

    @Test
    fun nativeViewReportsToShowShowClickAndConversion() {
        val activity = Robolectric.buildActivity(AppBypassSettingsActivity::class.java).setup().get()
        val presenter = presenter(true)
        presenter.loadNativeAd("p", loadListener, "test")
        idle(1)
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The view is asked for under "native_p", not the load placement "p", yet a view comes
        // back and the to-show report names the placement that was asked for.
        val view = presenter.getNativeAdSmallView("native_p", container, showListener)!!
        assertTrue(logged("DTAdReport", "ad_to_show adId=unit type=NATIVE platform=ADMOB placementId=native_p"))
        container.addView(view)
        view.performClick()
        // Adding the view to the shown container and then clicking it gives shown, then clicked,
        // after loaded.
        assertEquals(listOf("loaded", "shown", "clicked"), events)
        // Show, click and click conversion are each logged with the unit id and the NATIVE type.
        for (event in listOf("ad_show", "ad_click", "ad_conversion_by_click")) {
            assertTrue(logged("DTAdReport", "$event adId=unit type=NATIVE"))
        }
    }

    @Test
    fun wrapperReportsTheInterstitialNoFillAndNoNativeAd() {
        // Makes ad requests come back empty; it is set back to false at the end so later tests can
        // load again.
        MobileAds.noFill = true
        val wrapper = TeslaProxyAdPresenterWrapper.getInstance()
        // Polls until the wrapper's app-start interstitial no-fill LiveData turns true.
        waitUntil { wrapper.getAppStartInterstitialAdNoFillLiveData().value == true }
        // Under no-fill, the wrapper publishes no native ad.
        assertNull(wrapper.nativeAdLoadLiveData.value)
        MobileAds.noFill = false
    }
}
