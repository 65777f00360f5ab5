/*
 * Carries a type string plus three optional RecordActivityData sections: bar, card and login bar.
 * Gson fills them from the JSON keys in @SerializedName, and the object is passed on as a
 * Parcelable. Each section is written as a 0 or 1 presence flag, followed by that section's own
 * writeToParcel output when present. Creator reads the type, then checks each flag and rebuilds
 * the section through the parcelize creator for RecordActivityData. The order type, bar, card,
 * login must stay the same on both sides.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 录制活动Bar section数据bean
 */
data class RecordActivityBarConfig(
    // 类型
    @SerializedName("type")
    val type: String = "",
    // bar展示
    @SerializedName("bar_config")
    val barConfig: RecordActivityData? = null,
    @SerializedName("card_config")
    val cardConfig: RecordActivityData? = null,
    @SerializedName("login_bar")
    val loginBar: RecordActivityData? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)
        // A null section writes only a 0 flag; a present one writes 1 and then delegates to its
        // own writeToParcel with the same flags.
        if (barConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            barConfig.writeToParcel(dest, flags)
        }
        if (cardConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            cardConfig.writeToParcel(dest, flags)
        }
        if (loginBar == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            loginBar.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<RecordActivityBarConfig> {
        /**
         * The !! assumes type was written as a non-null string; a null read here throws
         * NullPointerException. parcelableCreator obtains the RecordActivityData creator used to
         * rebuild each present section.
         */
        override fun createFromParcel(source: Parcel): RecordActivityBarConfig = RecordActivityBarConfig(
            source.readString()!!,
            if (source.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<RecordActivityData>().createFromParcel(source),
            if (source.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<RecordActivityData>().createFromParcel(source),
            if (source.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<RecordActivityData>().createFromParcel(source)
        )

        override fun newArray(size: Int): Array<RecordActivityBarConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordActivityBarConfig> = Creator()
    }
}
