/*
 * Holds five settings, each tagged with a key string through c_2, and exposes them only through
 * read-only getters. Parcelable support lets an instance cross Android component boundaries.
 * writeToParcel and the Parcel constructor walk the fields in the same fixed order. Any other
 * order would shift every later value.
 */
package com.lorrenia.quasato.feature.sing.entity

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.readBooleanValue
import com.lorrenia.quasato.core.toolkit.ext.writeBooleanValue
import he.c_2

data class SingFloatConfigEntity(
    @c_2("deeplink")
    private var deepLink: String?,
    @c_2("icon")
    private var icon: String?,
    @c_2("activity_id")
    private var activityId: Long?,
    @c_2("max_close_times")
    private var maxCloseTimes: Int?,
    @c_2("widget_show_status")
    private var widgetShowStatus: Boolean
) : Parcelable {
    fun getActivityId(): Long? {
        return activityId
    }

    fun getDeepLink(): String? {
        return deepLink
    }

    fun getIcon(): String? {
        return icon
    }

    fun getMaxCloseTimes(): Int? {
        return maxCloseTimes
    }

    fun getWidgetShowStatus(): Boolean {
        return widgetShowStatus
    }

    /**
     * Reads two strings, a long, an int and then the boolean, which matches the write order. A
     * null activityId or maxCloseTimes was written as 0, so it comes back as 0 and not as null.
     * For example, activityId = null returns as 0L.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readBooleanValue()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deepLink)
        parcel.writeString(icon)
        parcel.writeLong(activityId ?: 0L)
        parcel.writeInt(maxCloseTimes ?: 0)
        parcel.writeBooleanValue(widgetShowStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a null-filled
     * array of the requested size.
     */
    class SingFloatConfigEntityCreator : Parcelable.Creator<SingFloatConfigEntity> {
        override fun createFromParcel(parcel: Parcel): SingFloatConfigEntity {
            return SingFloatConfigEntity(parcel)
        }

        override fun newArray(size: Int): Array<SingFloatConfigEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SingFloatConfigEntityCreator()
    }
}
