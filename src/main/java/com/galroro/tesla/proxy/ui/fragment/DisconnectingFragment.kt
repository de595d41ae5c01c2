/*
 * Runs a full-width "disconnecting" dialog with a looping PAG animation and a countdown that
 * decides when the caller may continue. onStart makes the dialog non-cancelable and sizes its
 * window, onViewCreated starts the timer and the animation, and onDestroy cancels the timer. The
 * timer polls the ad wrapper every 100 ms and reports only through countDownFinishListener, so the
 * caller must assign the listener before the timer ends or the finish event is lost.
 */
package com.galroro.tesla.proxy.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.ads.TeslaProxyAdPresenterWrapper
import com.galroro.tesla.proxy.ads.constant.AdFormat
import com.galroro.tesla.proxy.databinding.LoadingDialogBinding
import org.libpag.PAGFile

/**
 * Full-width, non-cancelable "disconnecting" dialog that calls countDownFinishListener once,
 * either after durationMillis or earlier when the disconnect interstitial has loaded.
 */
class DisconnectingFragment : DialogFragment() {

    private lateinit var bindings: LoadingDialogBinding
    var countDownFinishListener: ICountDownFinishListener? = null
    /**
     * No method in this class changes this value, so every dialog waits at most 8000 ms.
     */
    private var durationMillis = 8000L
    private var mLoadingCountDownTimer: CountDownTimer? = null

    interface ICountDownFinishListener {
        fun onFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the dialog frame, so the inflated layout supplies the whole look.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bindings = LoadingDialogBinding.inflate(inflater, container, false)
        return bindings.root
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        // Fills dm with the display size; the window is then stretched to that pixel width while
        // keeping the height the theme gave it.
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        dialog?.also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
        dialog?.window?.apply {
            setLayout(dm.widthPixels, attributes.height)
            // A transparent window background lets the layout's own background show instead of the
            // theme's window color.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindings.loadingText.text = resources.getString(R.string.disconnecting)

        // Finish early once the disconnect interstitial is ready, but not within the first second
        mLoadingCountDownTimer?.cancel()
        mLoadingCountDownTimer = object : CountDownTimer(durationMillis, 100L) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed time is durationMillis minus the remaining time, e.g. 8000 - 6900 = 1100
                // ms, so the ad check runs.
                if (durationMillis - millisUntilFinished >= 1000) {
                    if (TeslaProxyAdPresenterWrapper.getInstance().isLoadedExceptNative(AdFormat.INTERSTITIAL, "interstitial_disconnect")) {
                        // Stopping the timer here keeps onFinish from also firing later, so the
                        // listener runs once per timer.
                        this.cancel()
                        countDownFinishListener?.onFinish()
                    }
                }
            }

            override fun onFinish() {
                countDownFinishListener?.onFinish()
            }
        }.apply {
            start()
        }

        bindings.loadingAnim.apply {

            composition =
                PAGFile.Load(MainApplication.getInstance().assets, "loading.pag")
            setRepeatCount(-1)
            play()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending tick or finish from calling the listener after the
        // dialog is gone.
        mLoadingCountDownTimer?.cancel()
    }
}
