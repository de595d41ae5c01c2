package com.galroro.tesla.proxy.util

import android.content.Context
import android.content.pm.ApplicationInfo

object BuildConfigUtils {

    /**
     * True for a debuggable build, read from the installed application's flags.
     */
    fun getDebug(context: Context): Boolean {
        return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
}
