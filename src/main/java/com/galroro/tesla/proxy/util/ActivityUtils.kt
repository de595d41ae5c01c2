package com.galroro.tesla.proxy.util

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityUtils {

    /**
     * Starts the intent and logs instead of throwing when nothing can handle it. A context that is
     * not an activity gets FLAG_ACTIVITY_NEW_TASK, which the platform requires there.
     */
    fun safeStartActivityWithIntent(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.i("ActivityUtils", "cannot start $intent: $e")
        }
    }
}
