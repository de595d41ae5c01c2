/*
 * Passes info-level messages straight to the platform log under the caller's tag.
 */
package com.galroro.tesla.proxy.util

import android.util.Log

object LogUtils {

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
