/*
 * Describes which zone, country and host a connection points to, and carries that value between
 * processes as a Parcelable. ConnectedTo writes its two strings, then a presence flag, then passes
 * the same parcel to Host. Host writes its string, then a flag and the port. Each CREATOR reads
 * fields in exactly the order they were written, so any change to the fields must update both
 * sides together.
 */
package com.github.shadowsocks.imsvc.connection

import android.os.Parcel
import android.os.Parcelable

class ConnectedTo(
    val zoneId: String? = null,
    val country: String? = null,
    private val host: Host? = null,
) : Parcelable {
    class Host(private val host: String?, private val port: Int?) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Host> {
                // A flag of 0 gives a null port without reading another int; any other flag reads
                // the port that follows.
                override fun createFromParcel(parcel: Parcel) = Host(parcel.readString(), parcel.readInt().let {
                    if (it == 0) null else parcel.readInt()
                })
                override fun newArray(size: Int) = arrayOfNulls<Host>(size)
            }
        }
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(host)
            // A presence flag precedes the port value
            if (port == null) return parcel.writeInt(0)
            parcel.writeInt(1)
            parcel.writeInt(port)
        }
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConnectedTo> {
            override fun createFromParcel(parcel: Parcel) = ConnectedTo(parcel.readString(), parcel.readString(),
                parcel.readInt().let { if (it == 0) null else Host.CREATOR.createFromParcel(parcel) })

            override fun newArray(size: Int) = arrayOfNulls<ConnectedTo>(size)
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zoneId)
        parcel.writeString(country)
        host.apply {
            // A null host writes only a 0 flag. Otherwise the parcel gets 1 followed by the Host
            // fields, for example 1, the string, 1, 80.
            if (this == null) return parcel.writeInt(0)
            parcel.writeInt(1)
            this.writeToParcel(parcel, flags)
        }
    }
}
