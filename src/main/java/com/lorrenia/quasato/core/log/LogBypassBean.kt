/*
 * Carries three optional event tags, across components as a Parcelable and into an event's
 * parameter map, which log sends to AnalyticsTracker as a "log_bypass" event.
 */
package com.lorrenia.quasato.core.log

import aa.c_2
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

data class LogBypassBean @JvmOverloads constructor(
        @c_2("r_info") val rInfo: String?,
        @c_2("data_source") val dataSource: String? = null,
        @c_2("data_source_index") val index: String? = null
) : Parcelable {
        /**
         * Reads in the order writeToParcel writes; changing either order alone swaps fields after
         * unparcelling.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                        writeString(rInfo)
                        writeString(dataSource)
                        writeString(index)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        /** Puts the three keys into [map], as [addToMap] does. */
        @Suppress("UNCHECKED_CAST")
        fun putParams(map: MutableMap<String, *>) {
                // The unchecked cast is only sound if the caller's map can hold nullable strings.
                addToMap(map as MutableMap<String, Any?>)
        }

        /**
         * Overwrites any existing values for the three keys, stores nulls as entries, and returns
         * the same map it was given.
         */
        fun addToMap(map: MutableMap<String, Any?>): MutableMap<String, Any?> {
                return with(map) {
                        put("r_info", rInfo)
                        put("data_source", dataSource)
                        put("data_source_index", index)
                        this
                }
        }

        /** Reports the event's [params] with the three fields added (addToMap on a copy). */
        fun log(params: Map<String, Any?>) {
                // Example: params {r_info=a, n=1} with rInfo b tracks {r_info=b, n=1,
                // data_source=null, data_source_index=null}; the caller's map stays unchanged.
                AnalyticsTracker.track("log_bypass", addToMap(params.toMutableMap()))
        }

        companion object CREATOR : Parcelable.Creator<LogBypassBean> {
                override fun createFromParcel(parcel: Parcel): LogBypassBean {
                        return LogBypassBean(parcel)
                }

                override fun newArray(size: Int): Array<LogBypassBean?> {
                        return arrayOfNulls(size)
                }
        }
}
