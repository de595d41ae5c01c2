/*
 * Shows a centred dialog after a connection succeeds, with options to add one hour, add two hours
 * or decide later. Each button calls the matching method on the optional clickListener and then
 * dismisses the dialog. Set clickListener before the user taps; if it is null, the buttons only
 * close the dialog.
 */
package com.galroro.tesla.proxy.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.databinding.LayoutDialogConnectSuccessBinding

class ConnectSuccessDialog(activity: Activity) : Dialog(activity, R.style.TranslucentDialog) {
    var clickListener: IConnectSuccessClickListener? = null
    private lateinit var binding: LayoutDialogConnectSuccessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogConnectSuccessBinding.inflate(layoutInflater)
        setCenterLayout()
        setContentView(binding.root)
        initView()
        // The back key and outside taps do not dismiss the dialog, so only the three buttons can
        // close it.
        setCancelable(false)
    }

    /**
     * 设置dialog界面在居中位置
     */
    private fun setCenterLayout() {
        val window = window ?: return
        window.setGravity(Gravity.CENTER)
        val params = window.attributes
        // Changes the vertical offset from centre by 100 pixels.
        params.y -= 100
    }

    private fun initView() {
        binding.btnAddOneHour.setOnClickListener {
            clickListener?.onAddOneHourClick()
            dismiss()
        }
        binding.btnAddTwoHours.setOnClickListener {
            clickListener?.onAddTwoHoursClick()
            dismiss()
        }
        binding.btnLater.setOnClickListener {
            clickListener?.onLaterClick()
            dismiss()
        }
    }
}
