/*
 * Carries the settings of one promotion dialog (image, texts, button, target address, display
 * limits, priority and time window) and can pass them between Android components inside a Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order, because a Parcel is
 * read back by position. showDayStart and showDayEnd split showDaytime, a "start,end" pair, into
 * two numbers. When that value is missing or has no comma, they fall back to the whole span 0 to
 * 86400.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class OpenPromotionDialogBean(
    // id，唯一标识，支持类型：int
    @c_2("id") var id: Int = 0,
    @c_2("type") var type: Int = 0,
    // 活动对话框图片url
    @c_2("img_url") var imgUrl: String? = null,
    // 标题文字：活动对话框标题文字
    @c_2("title") var title: String? = null,
    // 内容文字：活动对话框描述文字
    @c_2("text") var text: String? = null,
    // 按钮文字：活动对话框操作按钮文字
    @c_2("button_text") var buttonText: String? = null,
    // 跳转链接：点击对话框之后的跳转地址
    @c_2("action_url") var actionUrl: String? = null,
    // 该活动最大展示次数
    @c_2("max_show_times") var max_showTimes: Int = 0,
    // 展示间隔
    @c_2("show_interval") var showInterval: Int = 0,
    // 活动的优先级
    @c_2("priority") var priority: Int = 0,
    @c_2("start_time") var startTime: Int = 0,
    @c_2("end_time") var endTime: Int = 0,
    // 每日展示时段，格式："开始,结束"
    @c_2("show_daytime") var showDaytime: String? = "0,86400",
    // 资源id
    @c_2("resource_id") var resourceId: String? = null,
    @c_2("r_info") var rInfo: String? = null
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Takes the second part of showDaytime, so "3600,7200" gives 7200 and "1,2,3" gives 2. A null
     * value or one without a comma gives 86400, and a part that is not a plain integer makes toInt
     * throw NumberFormatException.
     */
    fun showDayEnd(): Int {
        var all = showDaytime?.split(",")

        if (all == null) {
            return 86400
        }
        if (all.size < 2) {
            return 86400
        }
        return all[1].toInt()
    }

    /**
     * Takes the first part of showDaytime, so "3600,7200" gives 3600. A null value or one without
     * a comma gives 0, and a non-integer part throws NumberFormatException.
     */
    fun showDayStart(): Int {
        var all = showDaytime?.split(",")

        if (all == null) {
            return 0
        }
        if (all.size < 2) {
            return 0
        }
        return all[0].toInt()
    }

    /**
     * Writes ints and strings in exactly the constructor parameter order, which createFromParcel
     * reads back positionally. Adding or moving a field needs the same change on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeString(imgUrl)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(buttonText)
        parcel.writeString(actionUrl)
        parcel.writeInt(max_showTimes)
        parcel.writeInt(showInterval)
        parcel.writeInt(priority)
        parcel.writeInt(startTime)
        parcel.writeInt(endTime)
        parcel.writeString(showDaytime)
        parcel.writeString(resourceId)
        parcel.writeString(rInfo)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenPromotionDialogBean> = object : Parcelable.Creator<OpenPromotionDialogBean> {
            // Each read feeds the next constructor parameter in order. A string written as null
            // comes back as null rather than the default.
            override fun createFromParcel(parcel: Parcel) = OpenPromotionDialogBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            override fun newArray(size: Int): Array<OpenPromotionDialogBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
