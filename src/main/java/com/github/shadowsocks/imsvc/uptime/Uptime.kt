/*
 * Tracks a span of time on the elapsed-realtime clock, which keeps counting through device sleep,
 * and passes it between processes as a Parcelable. The end time is fixed at construction from
 * startedAt plus duration. The remaining and isExpired properties compare that end time with the
 * clock each time they are read.
 */
package com.github.shadowsocks.imsvc.uptime

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import java.time.Duration

class Uptime(
    val duration: Duration = Duration.ZERO,
    val startedAt: Long = now(),
) : Parcelable {
    companion object {
        fun now() = SystemClock.elapsedRealtime()

        @JvmField
        val CREATOR = object : Parcelable.Creator<Uptime> {
            override fun createFromParcel(parcel: Parcel) = Uptime(parcel.readSerializable() as Duration,
                parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<Uptime>(size)
        }
    }
    val expectedEndsAt = startedAt + duration.toMillis()
    val remaining get() = expectedEndsAt - SystemClock.elapsedRealtime()
    val isExpired get() = now() >= expectedEndsAt
    override fun describeContents() = 0
    /**
     * Lengthens the span but keeps the original start: 10 min started at 1000 ms, plus 5 min, ends
     * at 901000 ms.
     */
    operator fun plus(duration: Duration) = Uptime(this.duration.plus(duration), startedAt)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(duration)
        parcel.writeLong(startedAt)
    }
}
