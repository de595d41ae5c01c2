package com.galroro.tesla.proxy.util

import java.util.Locale

object TimeFormatter {

    /**
     * Formats milliseconds as "HH:mm:ss", dropping the part below a second; a negative value shows
     * as "00:00:00". For example, 3_723_500 ms gives "01:02:03".
     */
    fun formatCountdownTime(ms: Long): String {
        val totalSeconds = ms.coerceAtLeast(0L) / 1000
        return String.format(
            Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60
        )
    }
}
