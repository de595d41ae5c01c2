/*
 * Checks the app's dialogs, custom views and timed loading fragments, all hosted by an
 * AppBypassSettingsActivity. The dialog button callbacks append to clicks, so one list at the end
 * shows which listeners fired and in what order. The gradient test draws with native graphics, so
 * real pixels can be read. The loading fragments are timed with finishedAfter. It only advances
 * the main looper and measures in uptime, so the durations need no real waiting.
 */
package com.galroro.tesla.proxy

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galroro.tesla.proxy.ads.TeslaProxyAdPresenterWrapper
import com.galroro.tesla.proxy.databinding.ActivityPrivacyPolicyConfirmBinding
import com.galroro.tesla.proxy.ui.activity.AppBypassSettingsActivity
import com.galroro.tesla.proxy.ui.dialog.CongratulationsDialog
import com.galroro.tesla.proxy.ui.dialog.ConnectSuccessDialog
import com.galroro.tesla.proxy.ui.dialog.FailedConnectionDialog
import com.galroro.tesla.proxy.ui.dialog.IConnectSuccessClickListener
import com.galroro.tesla.proxy.ui.dialog.IFailedConnectionClickListener
import com.galroro.tesla.proxy.ui.dialog.LegalNoticesDialog
import com.galroro.tesla.proxy.ui.fragment.DisconnectingFragment
import com.galroro.tesla.proxy.ui.fragment.LoadingDialogFragment
import com.galroro.tesla.proxy.ui.view.BlockClickViewGroup
import com.galroro.tesla.proxy.ui.view.GradientHollowButtonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ViewsTest {

    /**
     * Lazy, so the activity is built only when a test first touches it. JUnit creates a new
     * ViewsTest for each test, so tests share no activity.
     */
    private val activity by lazy { Robolectric.buildActivity(AppBypassSettingsActivity::class.java).setup().get() }

    private val clicks = mutableListOf<String>()

    private fun click(dialog: Dialog, id: Int) = dialog.findViewById<View>(id).performClick()

    @Test
    fun dialogsShowTheirTextsAndHandTheirButtonsOn() {
        val congratulations = CongratulationsDialog(activity).apply { setAddedTimeString("60 minutes"); show() }
        val message = congratulations.findViewById<TextView>(R.id.tv_message).text as Spanned
        // The string follows "You got ", which is 8 characters long. The coloured span therefore
        // covers 8 to 18, the 10 characters of "60 minutes".
        assertEquals("You got 60 minutes", message.toString())
        val span = message.getSpans(0, message.length, ForegroundColorSpan::class.java).single()
        assertEquals(listOf(8, 18), listOf(message.getSpanStart(span), message.getSpanEnd(span)))
        click(congratulations, R.id.btn_confirm)
        assertFalse(congratulations.isShowing)

        val success = ConnectSuccessDialog(activity)
        success.clickListener = object : IConnectSuccessClickListener {
            override fun onAddOneHourClick() { clicks += "one" }
            override fun onAddTwoHoursClick() { clicks += "two" }
            override fun onLaterClick() { clicks += "later" }
        }
        success.show()
        // Only the two-hours button is clicked. It must add "two" and dismiss the dialog.
        click(success, R.id.btn_add_two_hours)
        assertFalse(success.isShowing)

        val legal = LegalNoticesDialog(activity)
        legal.setTitle("Title")
        legal.onConfirmListener = object : LegalNoticesDialog.OnConfirmListener {
            override fun onConfirmBtnClick() { clicks += "confirm" }
        }
        legal.show()
        assertEquals("Title", text(legal, R.id.tv_title))
        click(legal, R.id.btn_confirm)

        val failed = FailedConnectionDialog(activity)
        failed.setClickListener(object : IFailedConnectionClickListener {
            override fun onOkClick(dialog: Dialog) { clicks += "ok" }
            override fun onCloseClick(dialog: Dialog) { clicks += "close" }
        })
        failed.show()
        // btn1 reports onOkClick and btn2 reports onCloseClick.
        click(failed, R.id.btn1)
        click(failed, R.id.btn2)
        // Each listener fired once, in click order. The congratulations dialog has no listener and
        // adds nothing.
        assertEquals(listOf("two", "confirm", "ok", "close"), clicks)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun gradientButtonDrawsABlueToGreenBorderAndTheBlockingViewSwallowsTouches() {
        val button = GradientHollowButtonView(activity, null)
        button.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        button.layout(0, 0, 100, 40)
        val bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)
        button.draw(Canvas(bitmap))
        // Samples row 20 at the left edge, the centre and the right edge.
        val (left, middle, right) = listOf(0, 50, 99).map { bitmap.getPixel(it, 20) }
        // The centre is transparent, so only the border is painted. The border leans blue on the
        // left and green on the right.
        assertEquals(0, Color.alpha(middle))
        assertTrue(Color.alpha(left) > 0 && Color.blue(left) > Color.green(left))
        assertTrue(Color.alpha(right) > 0 && Color.green(right) > Color.blue(right))

        val parent = FrameLayout(activity).apply { setOnClickListener { clicks += "behind" } }
        // The blocking view fills the 100×100 parent, which has a click listener behind it.
        parent.addView(BlockClickViewGroup(activity, null), 100, 100)
        parent.measure(0, 0)
        parent.layout(0, 0, 100, 100)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events report handled, yet the parent's click never fires, so the blocking view
            // consumed the touch.
            assertTrue(parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0)))
        }
        assertTrue(clicks.isEmpty())
    }

    @Test
    fun privacyPolicyLayoutBindsItsToolbar() {
        val binding = ActivityPrivacyPolicyConfirmBinding.inflate(activity.layoutInflater)
        // The title must be a direct child of the toolbar and show the privacy_policy string.
        assertSame(binding.toolbar, binding.title.parent)
        assertEquals(app.getString(R.string.privacy_policy), binding.title.text)
    }

    /** Shows [dialog] and returns after how many ms it reported its end (0: not within [ms]). */
    private fun finishedAfter(dialog: androidx.fragment.app.DialogFragment, ms: Long, listen: (() -> Unit) -> Unit): Long {
        var end = 0L
        // The listener is installed before show, so even an immediate finish is recorded; end
        // stays 0 until the listener runs.
        listen { end = SystemClock.uptimeMillis() }
        val start = SystemClock.uptimeMillis()
        dialog.show(activity.supportFragmentManager, null)
        idle(ms)
        // Returns 0 if the dialog did not finish within ms. Otherwise it returns the looper time
        // from show to the finish.
        return if (end == 0L) 0 else end - start
    }

    @Test
    fun loadingDialogsEndEarlyOnALoadedInterstitialUnlessToldNotToListen() {
        TeslaProxyAdPresenterWrapper.getInstance()
        // Creates the ad presenter and runs its posted work before any dialog is shown.
        idle(1)
        val listening = LoadingDialogFragment("Adding")
        // While listening, the dialog finishes at about 2500 ms (within 150 ms) of a 3000 ms run.
        assertEquals(2500.0, finishedAfter(listening, 3000) { f ->
            listening.countDownFinishListener = object : LoadingDialogFragment.ICountDownFinishListener { override fun onFinish() = f() }
        }.toDouble(), 150.0)
        val deaf = LoadingDialogFragment("Adding", autoListenInterstitialAdLoading = false, backgroundTranslucent = true)
        // With autoListenInterstitialAdLoading off, the dialog runs the full 10_000 ms, hence the
        // 11_000 ms window.
        assertEquals(10_000.0, finishedAfter(deaf, 11_000) { f ->
            deaf.countDownFinishListener = object : LoadingDialogFragment.ICountDownFinishListener { override fun onFinish() = f() }
        }.toDouble(), 150.0)
        // backgroundTranslucent gives the root view the transparent20 colour.
        assertEquals(app.getColor(R.color.transparent20), (deaf.requireView().background as ColorDrawable).color)
        val disconnecting = DisconnectingFragment()
        // DisconnectingFragment finishes after about 1000 ms of looper time.
        assertEquals(1000.0, finishedAfter(disconnecting, 2000) { f ->
            disconnecting.countDownFinishListener = object : DisconnectingFragment.ICountDownFinishListener { override fun onFinish() = f() }
        }.toDouble(), 150.0)
    }
}
