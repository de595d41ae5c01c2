/*
 * Shows a short toast with the text of the given string resource.
 */
package com.galroro.tesla.proxy.util

import android.content.Context
import android.widget.Toast

object ToastUtils {

    fun showToast(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}
