/*
 * Carries transmit and receive rates and totals as a Parcelable value. writeToParcel writes four
 * longs, CREATOR reads them back in the same order, and fromTheSsOne copies the fields from the
 * aidl TrafficStats type.
 */
package com.github.shadowsocks

import android.os.Parcel
import android.os.Parcelable

data class TrafficStats(val txRate: Long, val rxRate: Long, val txTotal: Long, val rxTotal: Long) : Parcelable {
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<TrafficStats> {
      override fun createFromParcel(parcel: Parcel): TrafficStats {
        // Argument order must match the write order in writeToParcel, since reordering either side
        // would silently swap fields.
        return TrafficStats(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong())
      }

      override fun newArray(size: Int): Array<TrafficStats?> = arrayOfNulls(size)
    }
    fun fromTheSsOne(stats: com.github.shadowsocks.aidl.TrafficStats): TrafficStats = with(stats) { TrafficStats(txRate, rxRate, txTotal, rxTotal) }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(txRate)
    dest.writeLong(rxRate)
    dest.writeLong(txTotal)
    dest.writeLong(rxTotal)
  }
}
