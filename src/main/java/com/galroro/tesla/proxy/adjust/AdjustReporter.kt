/*
 * Sends two fixed-name events through DTAnalytics.track: one with no properties, and one carrying
 * the given id under the dt_id key.
 */
package com.galroro.tesla.proxy.adjust

import com.roiquery.analytics.DTAnalytics

object AdjustReporter {

    fun initBegin() {
        DTAnalytics.track(
            "adjust_init_begin"
        )
    }

    fun onGetDtId(
        dataTowerId: String
    ) {
        DTAnalytics.track(
            "adjust_on_get_dt_id",
            mutableMapOf(
                "dt_id" to dataTowerId,
            )
        )
    }

}
