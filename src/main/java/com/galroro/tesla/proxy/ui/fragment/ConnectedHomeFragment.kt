/*
 * Drives the home screen shown while connected. It holds an animated status view, a countdown of
 * remaining time, live download and upload rates, a native ad slot, and buttons to disconnect,
 * reconnect or add time. onViewCreated wires each piece in turn. The time, traffic and ad sections
 * observe LiveData bound to viewLifecycleOwner, so their updates stop when the view is destroyed
 * and the binding is cleared. Adding time is passed to the hosting activity, and disconnecting
 * goes through TipDialogHelper.
 */
package com.galroro.tesla.proxy.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.ads.TeslaProxyAdPresenterWrapper
import com.galroro.tesla.proxy.constant.ReportConstants
import com.galroro.tesla.proxy.core.helper.UpTimeHelper
import com.galroro.tesla.proxy.core.manager.CoreServiceManager
import com.galroro.tesla.proxy.core.manager.TransStatsManager
import com.galroro.tesla.proxy.core.manager.UIConnectingManager
import com.galroro.tesla.proxy.databinding.FragmentHomeConnectedBinding
import com.galroro.tesla.proxy.proxy.IAddTimeProxy
import com.galroro.tesla.proxy.ui.helper.TipDialogHelper
import com.galroro.tesla.proxy.util.TimeFormatter
import com.galroro.tesla.proxy.util.ToastUtils
import com.sdk.ssmod.IMSDK
import org.libpag.PAGFile

class ConnectedHomeFragment : CommonFragment() {
    /**
     * Holds the view binding. It is set in onCreateView and cleared in onDestroyView, so the
     * fragment keeps no views after they are torn down.
     */
    private var _binding: FragmentHomeConnectedBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that span throws.
     */
    private val binding: FragmentHomeConnectedBinding
        get() {
            return _binding!!
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        _binding = FragmentHomeConnectedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initNativeAdView()
        initUpTime()
        initTrafficStats()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        binding.disconnectButton.setOnClickListener {
            TipDialogHelper.showDisconnectedTipDialog(requireActivity()) }
        binding.fixNetwork.setOnClickListener {
            // While a connection attempt is pending or post-connect progress is running, a tap
            // only shows a toast, and the toast is skipped if the fragment has no context.
            // Otherwise the tap reports the start, calls connect with null, then reports again.
            if (UIConnectingManager.getInstance().isWaitingForConnecting
                || UIConnectingManager.getInstance().isProgressingAfterConnected
            ) {
                val ctx = context
                if (ctx != null) {
                    ToastUtils.showToast(ctx, R.string.connect_tip_when_connecting)
                }
            } else {
                ReportConstants.reportToStartConnect("fix_network")
                CoreServiceManager.connect(null)
                ReportConstants.reportStartConnect("fix_network")
            }
        }
        // The animation file is read from the application instance's assets, not through the
        // fragment's context.
        binding.connectStatueAnimView.setComposition(
            PAGFile.Load(
                MainApplication.instance.assets,
                "connected_anim.pag"
            )
        )
        binding.connectStatueAnimView.setRepeatCount(-1)
        binding.connectStatueAnimView.play()
        binding.addOneHour.setOnClickListener { addOneHour() }
        binding.addTwoHours.setOnClickListener { addTwoHours() }
    }

    private fun initNativeAdView() {
        val nativeAdLoadLiveData = TeslaProxyAdPresenterWrapper.instance.nativeAdLoadLiveData
        // Refreshes only when the LiveData reports true and the "native_connected" ad is loaded.
        // Old views are removed first so repeated loads don't stack ads, and a null view leaves
        // the container empty.
        nativeAdLoadLiveData.observe(viewLifecycleOwner) { loaded: Boolean ->
            if (loaded && TeslaProxyAdPresenterWrapper.instance.isNativeAdLoaded("native_connected")) {
                binding.nativeAdContainer.removeAllViews()
                val nativeAdView = TeslaProxyAdPresenterWrapper.instance.getNativeAdSmallView(
                    "native_connected",
                    binding.nativeAdContainer,
                    null
                )
                if (nativeAdView != null) {
                    binding.nativeAdContainer.addView(nativeAdView)
                }
            }
        }
    }

    private fun initTrafficStats() {
        val liveData = IMSDK.getTrafficStats()
        // Each stats update splits the receive and transmit rates into a number text via
        // convertRate and a unit text via convertSpeed, so both labels come from the same value.
        liveData.observe(viewLifecycleOwner) { stats ->
            binding.downloadCount.setText(TransStatsManager.convertRate(stats.rxRate))
            binding.uploadCount.setText(TransStatsManager.convertRate(stats.txRate))
            binding.downloadUnit.setText(TransStatsManager.convertSpeed(stats.rxRate))
            binding.uploadUnit.setText(TransStatsManager.convertSpeed(stats.txRate))
        }
    }

    private fun initUpTime() {
        val upTimeRemainTimeAsLiveData = UpTimeHelper.getUpTimeRemainingTimeAsLiveData()
        // Each remaining-time value, in milliseconds, is formatted by
        // TimeFormatter.formatCountdownTime and shown as the countdown.
        upTimeRemainTimeAsLiveData.observe(viewLifecycleOwner) { remainMs: Long ->
            refreshRemainTimes(
                remainMs
            )
        }
    }

    private fun refreshRemainTimes(remainMs: Long) {
        val timesText = TimeFormatter.formatCountdownTime(remainMs)
        binding.remainTime.text = timesText
    }

    private fun addOneHour() {
        val activity = activity
        // Does nothing when the fragment is detached or the host activity does not implement
        // IAddTimeProxy. addTwoHours behaves the same way.
        if (activity is IAddTimeProxy) {
            activity.addOneHour()
        }
    }

    private fun addTwoHours() {
        val activity = activity
        if (activity is IAddTimeProxy) {
            activity.addTwoHours()
        }
    }
}
