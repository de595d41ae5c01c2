/*
 * Shows the app's tip dialogs from an activity and keeps no state of its own beyond one placement
 * name. Disconnecting goes through three steps in order: a confirm dialog, then a
 * DisconnectingFragment whose countdown listener does the work, then, on finish, an interstitial
 * if one is ready, the core disconnect and the disconnected report screen. The congratulations and
 * legal-notice dialogs are one-shot: each call creates a new dialog, fills it and shows it.
 */
package com.galroro.tesla.proxy.ui.helper

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.ads.TeslaProxyAdPresenterWrapper
import com.galroro.tesla.proxy.ads.constant.AdFormat
import com.galroro.tesla.proxy.core.manager.CoreServiceManager
import com.galroro.tesla.proxy.databinding.LayoutDialogDisconnectedTipBinding
import com.galroro.tesla.proxy.ui.activity.DisconnectedReportActivity
import com.galroro.tesla.proxy.ui.dialog.CongratulationsDialog
import com.galroro.tesla.proxy.ui.dialog.LegalNoticesDialog
import com.galroro.tesla.proxy.ui.fragment.DisconnectingFragment
import com.galroro.tesla.proxy.util.ActivityUtils

object TipDialogHelper {

    /**
     * The same placement name is used both to check that the interstitial is loaded and to show
     * it, so the two calls must stay in step.
     */
    private const val AD_PLACEMENT_DISCONNECT = "interstitial_disconnect"

    /**
     * Asks before disconnecting. Confirming runs the disconnecting dialog first; the VPN is only
     * disconnected when that dialog finishes.
     */
    fun showDisconnectedTipDialog(activity: FragmentActivity) {
        val dialog = Dialog(activity, R.style.TranslucentDialog)
        val binding = LayoutDialogDisconnectedTipBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        // The tip is dismissed before the next step opens, so the tip and the countdown are never
        // on screen together.
        binding.btnConfirm.setOnClickListener {
            dialog.dismiss()
            showDisconnectingDialog(activity)
        }
        // Cancelling only closes the tip. No countdown starts and the connection is left as it
        // was.
        binding.btnNegative.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showDisconnectingDialog(activity: FragmentActivity) {
        // A fresh fragment is made for each confirm. The listener captures this instance, so
        // onFinish dismisses the same fragment that was added below.
        val disconnectingFragment = DisconnectingFragment()
        disconnectingFragment.countDownFinishListener =
            object : DisconnectingFragment.ICountDownFinishListener {
                override fun onFinish() {
                    // Dismissing with state loss allowed keeps a finish that arrives after the
                    // activity saved its state from throwing.
                    disconnectingFragment.dismissAllowingStateLoss()
                    // The ad is only shown if it is already loaded, and no load is started here.
                    // With nothing ready, the disconnect goes ahead without an ad.
                    if (TeslaProxyAdPresenterWrapper.getInstance()
                            .isLoadedExceptNative(AdFormat.INTERSTITIAL, AD_PLACEMENT_DISCONNECT)
                    ) {
                        TeslaProxyAdPresenterWrapper.getInstance()
                            .showAdExceptNative(AdFormat.INTERSTITIAL, AD_PLACEMENT_DISCONNECT, null)
                    }
                    // The disconnect runs right after the show request, not after the ad closes.
                    CoreServiceManager.disconnect()
                    ActivityUtils.safeStartActivityWithIntent(
                        activity,
                        Intent(activity, DisconnectedReportActivity::class.java)
                    )
                }
            }
        // commitAllowingStateLoss, like the loading dialogs, so a tap after onSaveInstanceState
        // does not throw.
        activity.supportFragmentManager.beginTransaction()
            .add(disconnectingFragment, "disconnecting")
            .commitAllowingStateLoss()
    }

    /**
     * The message highlights the added minutes, e.g. "60 minutes".
     */
    fun showCongratulationsDialog(
        activity: Activity,
        minutes: Int,
        onDismissListener: DialogInterface.OnDismissListener?
    ) {
        val dialog = CongratulationsDialog(activity)
        // The count is formatted into the minutes string. For example, 60 gives the "60 minutes"
        // text that ConnectTest looks for at the end of the message.
        dialog.setAddedTimeString(activity.getString(R.string.vs_minutes, minutes))
        dialog.setOnDismissListener(onDismissListener)
        dialog.show()
    }

    fun showLegalNoticesDialog(activity: Activity) {
        val dialog = LegalNoticesDialog(activity)
        // Confirming only closes the dialog, and the caller gets no result back.
        dialog.onConfirmListener = object : LegalNoticesDialog.OnConfirmListener {
            override fun onConfirmBtnClick() {
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
