/*
 * Handles the app's support prompts: a legal notice when no VPN is available, a feedback email,
 * and a rating dialog. The rating dialog is gated by a cold-start counter and a last-shown day,
 * both kept in KVManager. logAppColdStart must run on each cold start, or checkToShowRatingDialog
 * never passes its count check.
 */
package com.galroro.tesla.proxy.ui.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.core.manager.KVManager
import com.galroro.tesla.proxy.ui.dialog.AppRatingDialog
import com.galroro.tesla.proxy.ui.helper.TipDialogHelper
import com.galroro.tesla.proxy.util.OsUtils
import com.sdk.ssmod.IMSDK
import java.text.SimpleDateFormat
import java.util.Date

object SupportUtils {

    /**
     * Returns true only when IMSDK.isVpnAvailable() is false and the legal notices dialog was
     * shown; otherwise it shows nothing and returns false.
     */
    fun checkToShowLegalNotices(activity: Activity): Boolean {
        return if (!IMSDK.isVpnAvailable()) {
            TipDialogHelper.showLegalNoticesDialog(activity)
            true
        } else false
    }

    fun sendFeedback(context: Context) {
        OsUtils.sendEmail(
            MainApplication.getInstance(), "support@feedback.example",
            context.getString(R.string.vs_rating_feedback_send)
        )
    }

    fun showRatingDialog(context: Context) {
        AppRatingDialog(context).show()
    }

    private const val KEY_APP_COLD_START_COUNT = "key_app_cold_start_count"

    private const val KEY_RATING_LAST_SHOWN_DAY = "key_rating_last_shown_day"

    /**
     * Example: with a count of 1 it returns at once. With a count of 2 and no matching stored day,
     * it shows the dialog and stores today, so a second call that day returns early.
     */
    fun checkToShowRatingDialog(context: Context) {
        // 冷启动少于2次不显示
        if (getAppColdStartCount(context) < 2) return

        // 今天已进行过弹窗
        if (ratingShownToday(context)) return

        showRatingDialog(context)
        // The day is stored after showing, and only in this path, so showRatingDialog called
        // directly never uses up the daily slot.
        setRatingShownDay(context)
    }

    fun logAppColdStart(context: Context) {
        val applicationContext: Context = context.applicationContext
        // Read, add one, write back: the first call ever reads the default 0 and stores 1.
        val count = getAppColdStartCount(context)
        KVManager.getInstance(applicationContext).encode(
            true,
            KEY_APP_COLD_START_COUNT,
            count + 1
        )
    }

    private fun getAppColdStartCount(context: Context) =
        KVManager.getInstance(context.applicationContext)
            .decode(true, KEY_APP_COLD_START_COUNT, 0)

    private fun setRatingShownDay(context: Context) {
        // The pattern gives one key per calendar day in the device's default time zone, so the
        // daily limit resets at local midnight.
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val curDay = formatter.format(Date())
        KVManager.getInstance(context.applicationContext).encode(
            true,
            KEY_RATING_LAST_SHOWN_DAY,
            curDay
        )
    }

    private fun ratingShownToday(context: Context): Boolean {
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val curDay = formatter.format(Date())
        val lastShownDay =
            KVManager.getInstance(context.applicationContext).decode(
                true,
                KEY_RATING_LAST_SHOWN_DAY,
                ""
            )
        // True only when the stored day string equals today's string in the same pattern.
        return TextUtils.equals(curDay, lastShownDay)
    }
}
