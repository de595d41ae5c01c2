/*
 * Formats byte counts as a short number plus a unit, with steps at 1024 and 1024². convertRate
 * gives the number, and convertUnit or convertSpeed gives the suffix, so callers should pass each
 * the same length.
 */
package com.galroro.tesla.proxy.core.manager

import kotlin.math.pow

object TransStatsManager {

    /**
     * 2^10
     */
    private val NUM_UNIT_KB = 2.0.pow(10)

    /**
     * 2^20
     */
    private val NUM_UNIT_MB = 2.0.pow(20)

    fun convertUnit(length: Long): String = when {
        length < NUM_UNIT_KB -> " B"
        length < NUM_UNIT_MB -> "KB"
        else -> "MB"
    }

    fun convertRate(length: Long): String {
        var result: String = when {
            length < NUM_UNIT_KB -> "$length"
            length < NUM_UNIT_MB -> "${length.toDouble() / NUM_UNIT_KB}"
            else -> "${length.toDouble() / NUM_UNIT_MB}"
        }
        // Cuts the number to at most four characters, or three from 100 up: 1100 gives "1.07", and
        // 153600 gives "150.0", which becomes "150".
        result = if (result.length > 4) {
            if (result.substring(0, 4).toDouble() >= 100 && length >= NUM_UNIT_KB) {
                result.substring(0, 3)
            } else {
                result.substring(0, 4)
            }
        } else result
        return result
    }

    fun convertSpeed(length: Long): String = when {
        length < NUM_UNIT_KB -> " B/s"
        length < NUM_UNIT_MB -> "KB/s"
        else -> "MB/s"
    }

}
