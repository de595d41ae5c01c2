package com.galroro.tesla.proxy.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object OsUtils {

    /**
     * Rounds to the nearest pixel, e.g. 1 dp at density 2.0 gives 2 px.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }

    /**
     * Opens the user's mail app with the address and subject filled in.
     */
    fun sendEmail(context: Context, to: String, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityUtils.safeStartActivityWithIntent(context, intent)
    }
}
