/*
 * Builds the list of server zones the user can pick from the fetch response, with an extra default
 * entry first, and turns a zone id into a display name. The LiveData list is rebuilt whenever
 * FetchResponseManager publishes a non-null response. Lookups by id rebuild the same list from
 * that source's current value. Names come from RegionUtils using the zone's country and city
 * codes, which fall back to the default codes when no zone matches.
 */
package com.galroro.tesla.proxy.core.manager

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.galroro.tesla.proxy.MainApplication
import com.galroro.tesla.proxy.R
import com.galroro.tesla.proxy.util.RegionUtils
import com.sdk.ssmod.api.http.beans.FetchResponse.ServerZone

object ServerRegionManager {

    val serverZoneIdSelectedAsLiveData = MutableLiveData<String>()

    val serverZoneListAsLiveData = MediatorLiveData<List<ServerZone>>().apply {
        addSource(FetchResponseManager.fetchResponseAsLiveData) { response ->
            if (response == null) return@addSource
            val newZones = refactorServerZoneList(response.serverZones)
            // refactorServerZoneList returns null only for a null input, so this throws if a
            // response arrives whose serverZones is null.
            checkNotNull(newZones)
            // postValue lets the source callback update the list from any thread, and observers
            // receive it on the main thread.
            this.postValue(newZones)
        }
    }

    /**
     * Recomputed on every read, so each access builds a new list with a new default entry.
     */
    private val serverZoneList: List<ServerZone>?
        get() {
            val fetchResponse = FetchResponseManager.fetchResponseAsLiveData.value
            return refactorServerZoneList(fetchResponse?.serverZones)
        }

    /**
     * Prepends the default "auto" zone (empty id) to the given zone list.
     */
    private fun refactorServerZoneList(origin: List<ServerZone>?): List<ServerZone>? {
        origin ?: return null
        val defItem = ServerZone().apply {
            // The empty id marks the default entry, so obtainServerZoneById("") finds it whenever
            // a response exists.
            id = ""
            country = "REGION_CODE_DEFAULT"
            city = "REGION_CODE_DEFAULT_DESC"
        }
        return mutableListOf<ServerZone>().apply {
            add(0,defItem)
            addAll(origin)
        }
    }

    fun obtainServerZoneById(serverZoneId: String): ServerZone? {
        serverZoneList ?: return null
        serverZoneList!!.forEach {
            if (serverZoneId == it.id) return it
        }
        return null
    }

    /**
     * An id with no matching zone falls back to the default codes.
     */
    fun obtainServerZoneNameById(serverZoneId: String): String {
        val currentServerZone = obtainServerZoneById(serverZoneId)
        val country = RegionUtils.getRegionName(
            MainApplication.instance,
            currentServerZone?.country ?: "REGION_CODE_DEFAULT"
        )
        val city = RegionUtils.getRegionDesc(
            MainApplication.instance,
            currentServerZone?.city ?: "REGION_CODE_DEFAULT_DESC"
        )
        // When the country resolves to the unknown-region string, the city is dropped and only
        // that string is returned.
        return if (country == MainApplication.instance.getString(R.string.region_code_unknown)) {
            country
        } else {
            "$country - $city"
        }
    }

    fun obtainServerRegionNameById(serverZoneId: String): String {
        val currentServerZone = obtainServerZoneById(serverZoneId)
        val country = RegionUtils.getRegionName(
            MainApplication.instance,
            currentServerZone?.country ?: "REGION_CODE_DEFAULT"
        )
        return country
    }

}
