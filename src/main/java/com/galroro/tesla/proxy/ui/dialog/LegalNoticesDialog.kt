/*
 * Presents a translucent, centered notice that neither back press nor an outside touch can cancel.
 * An optional title, message and button text replace the layout's defaults. The setters must run
 * before onCreate, which inflates the layout and applies them once. A tap on the confirm button is
 * forwarded to onConfirmListener.
 */
package com.galroro.tesla.proxy.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.databinding.LayoutDialogLegalNoticesBinding

class LegalNoticesDialog(context: Context) : Dialog(
    context, R.style.TranslucentDialog
) {
    interface OnConfirmListener {
        fun onConfirmBtnClick()
    }

    /**
     * Must be assigned before the confirm button is tapped, because the click handler reads it
     * without a check.
     */
    lateinit var onConfirmListener: OnConfirmListener
    private var title: String? = null
    private var message: String? = null
    private var confirmBtnText: String? = null
    private lateinit var binding: LayoutDialogLegalNoticesBinding

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setConfirmBtnText(confirmBtnText: String?) {
        this.confirmBtnText = confirmBtnText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both cancel paths turned off, the dialog can only be closed from code, such as the
        // listener.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding = LayoutDialogLegalNoticesBinding.inflate(layoutInflater)
        setCenterLayout()
        setContentView(binding.root)
        initView()
        initEvent()
    }

    private fun setCenterLayout() {
        val dialogWindow = window
        if (dialogWindow == null) return
        val lp = dialogWindow.attributes
        dialogWindow.setGravity(Gravity.CENTER)
        lp.y -= 100
    }

    private fun initView() {
        if (title != null) {
            binding.tvTitle.text = title
        }
        if (message != null) {
            binding.tvMessage.text = message
        }
        if (confirmBtnText != null) {
            binding.btnConfirm.text = confirmBtnText
        }
    }

    private fun initEvent() {
        // The click does not dismiss the dialog, so closing it is left to the listener.
        binding.btnConfirm.setOnClickListener { onConfirmListener.onConfirmBtnClick() }
    }
}
