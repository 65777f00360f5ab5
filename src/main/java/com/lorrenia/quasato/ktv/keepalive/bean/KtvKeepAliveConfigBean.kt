/*
 * Groups the top-level keep-alive switch with an optional reconnect section and an optional alive
 * section, mirroring the nested JSON keys. Parceling writes the flag first, then each nested bean
 * inline through its own writeToParcel. Reading must therefore run the nested CREATORs in the same
 * order.
 */
package com.lorrenia.quasato.ktv.keepalive.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.SerializedName

@Keep
data class KtvKeepAliveConfigBean(
    @SerializedName("enabled")
    var enabled: Boolean = false,
    @SerializedName("reconnect_config")
    var reconnectConfig: ReconnectConfigBean? = null,
    @SerializedName("alive_config")
    var aliveConfig: AliveConfigBean? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<KtvKeepAliveConfigBean> {
        override fun createFromParcel(parcel: Parcel): KtvKeepAliveConfigBean {
            // Each readInt before a nested bean consumes the presence flag. When the flag is
            // nonzero, the nested CREATOR reads that bean's fields from the same stream position,
            // so adding a field to either nested bean changes this stream too.
            return KtvKeepAliveConfigBean(
                parcel.readInt() != 0,
                if (0 == parcel.readInt()) null else ReconnectConfigBean.CREATOR.createFromParcel(
                    parcel
                ),
                if (0 == parcel.readInt()) null else AliveConfigBean.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<KtvKeepAliveConfigBean?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        // Each nested bean is preceded by a presence flag: 0 for null, 1 followed by its data
        reconnectConfig.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The bean is written inline rather than through writeParcelable, so no class name
                // precedes it and the reader must already know its type.
                it.writeToParcel(parcel, flags)
            }
        }
        aliveConfig.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }
}
