/*
 * Shows the failed-connection layout, centred and raised slightly, and forwards its two button
 * clicks to an optional listener. Each click passes the dialog itself, so the listener decides
 * when to dismiss it. The click lambdas read the listener when clicked, so setClickListener works
 * before or after the dialog is shown.
 */
package com.galroro.tesla.proxy.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.databinding.LayoutDialogFailedConnectionBinding

class FailedConnectionDialog(activity: Activity) : Dialog(activity, R.style.TranslucentDialog) {
    /**
     * May stay null; the buttons then do nothing.
     */
    private var listener: IFailedConnectionClickListener? = null
    /**
     * Set in onCreate. Reading it before the dialog is first created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutDialogFailedConnectionBinding

    fun setClickListener(listener: IFailedConnectionClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogFailedConnectionBinding.inflate(layoutInflater)
        setCenterLayout()
        setContentView(binding.root)
        initView()
    }

    private fun setCenterLayout() {
        // With no window, the dialog keeps its default placement.
        val window = window ?: return
        window.setGravity(Gravity.CENTER)
        val params = window.attributes
        // Moves the dialog up from centre by 100 pixels, e.g. y 0 becomes -100.
        params.y = params.y - 100
    }

    private fun initView() {
        // btn1 is the OK (retry) button, btn2 the close one.
        binding.btn1.setOnClickListener {
            // Does nothing when no listener is set; the dialog stays open.
            listener?.onOkClick(this)
        }
        binding.btn2.setOnClickListener {
            listener?.onCloseClick(this)
        }
    }
}
