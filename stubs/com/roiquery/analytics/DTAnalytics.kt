// Stand-in for DataTower analytics (com.roiquery.analytics): events go to the log with their properties.
package com.roiquery.analytics

import android.util.Log
import java.util.UUID

object DTAnalytics {

    /**
     * Made once per process.
     */
    private val dataTowerId = UUID.randomUUID().toString()

    fun track(eventName: String, properties: Map<String, Any?> = emptyMap()) {
        Log.i("DTAnalytics", "$eventName $properties")
    }

    fun getDataTowerId(): String {
        return dataTowerId
    }
}
