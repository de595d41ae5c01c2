/*
 * Shows a full-width, non-cancelable loading dialog with caller-supplied text, a looping PAG
 * animation and a countdown that reports to countDownFinishListener. The countdown ends after
 * durationMillis or, when autoListenInterstitialAdLoading is on, as soon as the interstitial for
 * adPlacement has loaded, checked only once 2500 ms have passed. loadAd records the placement that
 * the countdown checks. Window setup in onStart and the timer cancel in onDestroy work as in
 * DisconnectingFragment.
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

class LoadingDialogFragment @JvmOverloads constructor(
    private var loadingText: String = "",
    private var autoListenInterstitialAdLoading: Boolean = true,
    private var backgroundTranslucent: Boolean = false,
    private var durationMillis: Long = 10000
) : DialogFragment() {

    /**
     * Read on every tick, so a placement set by loadAd while the dialog is showing is used by the
     * next check.
     */
    private var adPlacement: String? = null
    private lateinit var bindings: LoadingDialogBinding
    var countDownFinishListener: ICountDownFinishListener? = null
    private var mLoadingCountDownTimer: CountDownTimer? = null

    interface ICountDownFinishListener {
        fun onFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        dialog?.also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
        dialog?.window?.apply {
            setLayout(dm.widthPixels, attributes.height)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (backgroundTranslucent) {
            // transparent20 is applied only when backgroundTranslucent is true; otherwise the
            // layout keeps its own background over the transparent window set in onStart.
            bindings.root.setBackgroundColor(resources.getColor(R.color.transparent20))
        }

        bindings.loadingText.text = loadingText

        mLoadingCountDownTimer?.cancel()
        mLoadingCountDownTimer = object : CountDownTimer(durationMillis, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed time is durationMillis minus time left; with the 10000 ms default, 7400
                // ms left gives 2600 elapsed and the ad check runs, while 7600 left gives 2400 and
                // it is skipped.
                if (durationMillis - millisUntilFinished >= 2500) {
                    // With autoListenInterstitialAdLoading off, the countdown ends only at
                    // durationMillis.
                    if (autoListenInterstitialAdLoading && TeslaProxyAdPresenterWrapper.getInstance()
                            .isLoadedExceptNative(AdFormat.INTERSTITIAL, adPlacement.toString())
                    ) {
                        // Cancelling the timer itself keeps onFinish from also firing, so the
                        // listener is called once.
                        cancel()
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
        mLoadingCountDownTimer?.cancel()
    }

    /**
     * Stores adLocation as the placement that the countdown polls for a loaded interstitial.
     */
    fun loadAd(adFormat: AdFormat, adLocation: String, from: String) {
        adPlacement = adLocation
        TeslaProxyAdPresenterWrapper.getInstance()
    }
}
