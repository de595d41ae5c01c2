/*
 * Shows a centered, translucent dialog that congratulates the user. It can append an added-time
 * string to a resource prefix and color that string green inside the message. The caller must pass
 * the string through setAddedTimeString before the dialog is first shown, because onCreate
 * inflates the layout and reads the field only once. The confirm button just dismisses.
 */
package com.galroro.tesla.proxy.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.databinding.LayoutDialogCongratulationsBinding

class CongratulationsDialog(activity: Activity) : Dialog(activity, R.style.TranslucentDialog) {
    private lateinit var binding: LayoutDialogCongratulationsBinding
    private var addedTimeString: String? = null

    /**
     * Takes effect only if called before onCreate runs. Null leaves the layout's own message text
     * in place.
     */
    fun setAddedTimeString(addedTimeString: String?) {
        this.addedTimeString = addedTimeString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutDialogCongratulationsBinding.inflate(layoutInflater)
        setCenterLayout()
        setContentView(binding.root)
        initView()
    }

    private fun setCenterLayout() {
        val dialogWindow = window
        if (dialogWindow == null) return
        val lp = dialogWindow.attributes
        dialogWindow.setGravity(Gravity.CENTER)
        // Lowers the y offset in the window's layout attributes by 100 after gravity is set to
        // center.
        lp.y -= 100
    }

    private fun initView() {
        if (addedTimeString != null) {
            val res = context.resources
            val msg = res.getString(R.string.vs_add_time_uncertain_minutes_succeed_dialog_content_prefix) +
                    " " + addedTimeString
            binding.tvMessage.text = msg

            val green = Color.parseColor("#3FE67F")
            val greenSpan = ForegroundColorSpan(green)
            val str = binding.tvMessage.text.toString()
            val ssb = SpannableStringBuilder(str)
            // The span covers the first occurrence of the added-time text in msg. For example,
            // with a prefix "Added" and a time of "60 min", msg is "Added 60 min", so the span
            // runs from index 6 to 12.
            ssb.setSpan(greenSpan, msg.indexOf(addedTimeString!!), msg.indexOf(addedTimeString!!) + addedTimeString!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvMessage.text = ssb
        }
        binding.btnConfirm.setOnClickListener { dismiss() }
    }

}
