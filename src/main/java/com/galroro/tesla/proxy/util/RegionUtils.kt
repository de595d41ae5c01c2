package com.galroro.tesla.proxy.util

import android.content.Context
import com.galroro.tesla.proxy.R

/**
 * Region codes (countries such as "US", cities such as "NEW_YORK") name string resources; flags
 * are mipmaps named "ic_flag_" plus the lower-case country code.
 */
object RegionUtils {

    fun getRegionName(context: Context, code: String?): String = getStringByName(context, code)

    fun getRegionDesc(context: Context, code: String?): String = getStringByName(context, code)

    /**
     * Falls back to the default flag when the code is empty or has no flag of its own.
     */
    fun getRegionFlagImageResource(context: Context, code: String?): Int {
        val resId = if (code.isNullOrEmpty()) 0 else context.resources.getIdentifier(
            "ic_flag_" + code.lowercase(), "mipmap", context.packageName
        )
        return if (resId != 0) resId else R.mipmap.ic_flag_default
    }

    /**
     * An empty code, or one without a string resource, reads as region_code_unknown.
     */
    private fun getStringByName(context: Context, name: String?): String {
        val resId = if (name.isNullOrEmpty()) 0 else context.resources.getIdentifier(
            name, "string", context.packageName
        )
        return context.getString(if (resId != 0) resId else R.string.region_code_unknown)
    }
}
