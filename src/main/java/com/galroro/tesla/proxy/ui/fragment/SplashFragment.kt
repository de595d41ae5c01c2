/*
 * Shows a non-cancelable, full-width splash dialog that plays a PAG animation, cycles through
 * three messages, and tells countDownFinishListener when to move on. The listener is called from
 * four places: a loaded interstitial for the chosen placement, the countdown running out, a
 * no-fill signal for the disconnected placement, or a fetch response that makes waiting for an ad
 * pointless. The placement is fixed in onCreate and read by every ad check afterwards.
 */
package com.galroro.tesla.proxy.ui.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.ads.TeslaProxyAdPresenterWrapper
import com.galroro.tesla.proxy.ads.constant.AdFormat
import com.galroro.tesla.proxy.core.manager.CoreServiceManager
import com.galroro.tesla.proxy.core.manager.FetchResponseManager
import com.galroro.tesla.proxy.databinding.SplashFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile

class SplashFragment : DialogFragment() {
    /**
     * Chosen once in onCreate from the core service connection state. Both the ad readiness check
     * and the no-fill observer compare against it.
     */
    lateinit var adPlacement: String

    private var mLoadingCountDownTimer: CountDownTimer? = null
    /**
     * Length of the countdown that starts 3 s after the view is created. The timer ticks every 500
     * ms.
     */
    private var durationMillis = 12_000L
    private lateinit var bindings: SplashFragmentBinding

    var countDownFinishListener: ICountDownFinishListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
        adPlacement = if (CoreServiceManager.isCoreServiceConnected()) {
            "interstitial_app_start_conn"
        } else {
            "interstitial_app_start_diss"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindings = SplashFragmentBinding.inflate(inflater, container, false)
        return bindings.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.icon.apply {
            val pagFile = PAGFile.Load(MainApplication.getInstance().assets, "app_start.pag")
            setComposition(pagFile)
            setRepeatCount(1)
            play()
        }
        // Starts on the first message, since 0 falls in the 0..3000 range.
        setSplashText(0)
        // Worst case the splash lasts 3 s plus durationMillis, 15 s in total.
        lifecycleScope.launch(Dispatchers.Default) {
            /* 如果广告加载用时小于3秒，等待到第3秒时才进入下一个界面展示广告 */
            delay(3000L)
            // The timer is built on the main thread because its onTick updates the splash text
            // view.
            lifecycleScope.launch(Dispatchers.Main) {
                // Drops any earlier timer, so only one countdown drives the listener.
                mLoadingCountDownTimer?.cancel()
                mLoadingCountDownTimer = object : CountDownTimer(durationMillis, 500) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Adds the 3 s delay to the elapsed time so the text follows time since
                        // the view appeared. At 1 s elapsed the value is 4000, which gives
                        // splash_2. At 3.5 s it is 6500, which gives splash_3.
                        setSplashText((durationMillis - millisUntilFinished + 3000L).toInt())

                        /* 如果广告加载用时小于1.5秒，等待到第1.5秒时才看广告是否已经加载好进行展示 */
                        if (durationMillis - millisUntilFinished < 1500L) {
                            return
                        }

                        // From 1.5 s into the countdown (4.5 s after start), each tick checks the
                        // interstitial. Once the ad is loaded, the timer is cancelled so its
                        // onFinish does not call the listener again.
                        if (TeslaProxyAdPresenterWrapper.getInstance().isLoadedExceptNative(AdFormat.INTERSTITIAL, adPlacement)) {
                            cancel()
                            countDownFinishListener?.onFinish()
                        }
                    }

                    override fun onFinish() {
                        countDownFinishListener?.onFinish()
                    }

                }.start()
            }
        }

        TeslaProxyAdPresenterWrapper.getInstance().getAppStartInterstitialAdNoFillLiveData().let { liveData ->
            liveData.observe(this) {
                if (it == true) {
                    when (adPlacement) {
                        "interstitial_app_start_diss" -> {
                            // Resets the shared flag so the same no-fill is not handled twice. A
                            // no-fill for the connected placement is ignored and waits for the
                            // countdown.
                            liveData.value = false
                            mLoadingCountDownTimer?.cancel()
                            countDownFinishListener?.onFinish()
                        }
                    }
                }
            }
        }


        // Needs a successful response (error 0) whose server list contains that host. If the core
        // service is then disconnected and beforeConnectAdSwitch returns false, the splash ends at
        // once without waiting for an ad.
        FetchResponseManager.getFetchResponseAsLiveData().observe(viewLifecycleOwner) { fetchResponseResult ->
            if (fetchResponseResult.error == 0 && fetchResponseResult.config?.servs?.contains("api.vendor.example") == true) {
                if (!CoreServiceManager.isCoreServiceConnected() && !TeslaProxyAdPresenterWrapper.getInstance().beforeConnectAdSwitch()) {
                    countDownFinishListener?.onFinish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        // Reads the screen size so the window spans the full width. The height keeps the window's
        // current value.
        activity?.run { windowManager?.defaultDisplay?.getMetrics(metrics) }
        dialog?.apply {
            // Back presses and outside taps cannot close the splash.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        dialog?.window?.apply { setLayout(metrics.widthPixels, attributes.height) }
    }

    private fun setSplashText(millis: Int) {
        // The ranges overlap at 3000 and the first matching branch wins, so 3000 shows splash_1.
        val textId = when (millis) {
            in 0..3000 -> R.string.splash_1
            in 3000..6000 -> R.string.splash_2
            else -> R.string.splash_3
        }
        // Replays the animation only when the message changes, not on every 500 ms tick.
        if (bindings.splashText.text != resources.getString(textId)) {
            bindings.splashText.setText(textId)
            val splashTextAppear = AnimationUtils.loadAnimation(context, R.anim.splash_text_appear)
            bindings.splashText.startAnimation(splashTextAppear)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so the listener is not called after the fragment is destroyed.
        mLoadingCountDownTimer?.cancel()
    }

    /**
     * Implemented by the host to leave the splash.
     */
    interface ICountDownFinishListener {
        fun onFinish()
    }
}
