package com.galroro.tesla.proxy.core.manager

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galroro.tesla.proxy.R
import com.google.gson.Gson
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object FetchResponseManager {

    private const val TAG = "FetchResponseManager"

    /**
     * The last response of the API; empty until a fetch succeeds.
     */
    @JvmField
    val fetchResponseAsLiveData = MutableLiveData<FetchResponse>()

    fun getFetchResponseAsLiveData(): LiveData<FetchResponse> = fetchResponseAsLiveData

    /**
     * Reads the API at the api_fetch_url setting on a worker thread and posts the parsed answer.
     * An I/O error is logged and nothing is posted.
     */
    fun fetch(context: Context) {
        val url = context.getString(R.string.api_fetch_url)
        Thread({
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                try {
                    val body = connection.inputStream.bufferedReader().use { it.readText() }
                    fetchResponseAsLiveData.postValue(Gson().fromJson(body, FetchResponse::class.java))
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                Log.e(TAG, "fetch $url failed", e)
            }
        }, "fetch").start()
    }
}
