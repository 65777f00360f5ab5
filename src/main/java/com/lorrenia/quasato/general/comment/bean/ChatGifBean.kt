package com.lorrenia.quasato.general.comment.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * One gif of the comment and chat panels: its urls, its id at the gif service (tenorId), and its
 * size as dims, [width, height].
 */
class ChatGifBean() : Parcelable {
    @c_2("tenor_id") var tenorId: String? = null
    @c_2("ip_id") var ipId: String? = null
    @c_2("url") var url: String? = null
    @c_2("default_url") var defaultUrl: String? = null
    @c_2("default_cover_url") var defaultCoverUrl: String? = null
    @c_2("dims") var dims: List<Any> = emptyList()

    /** Width from dims, 0 when dims holds none. */
    val dimWidth: Int
        get() = (dims.getOrNull(0) as? Number)?.toInt() ?: 0

    /** Height from dims, 0 when dims holds none. */
    val dimHeight: Int
        get() = (dims.getOrNull(1) as? Number)?.toInt() ?: 0

    /** Whether dims gives a width and a height above zero. */
    fun checkDimsValid(): Boolean = dimWidth > 0 && dimHeight > 0

    /** Parcelled for the chat's quick replies; dims keep their numbers. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tenorId)
        dest.writeString(ipId)
        dest.writeString(url)
        dest.writeString(defaultUrl)
        dest.writeString(defaultCoverUrl)
        dest.writeDoubleArray(dims.map { (it as? Number)?.toDouble() ?: 0.0 }.toDoubleArray())
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChatGifBean> {
        override fun createFromParcel(parcel: Parcel): ChatGifBean = ChatGifBean().apply {
            tenorId = parcel.readString()
            ipId = parcel.readString()
            url = parcel.readString()
            defaultUrl = parcel.readString()
            defaultCoverUrl = parcel.readString()
            dims = parcel.createDoubleArray()?.toList() ?: emptyList()
        }

        override fun newArray(size: Int): Array<ChatGifBean?> = arrayOfNulls(size)
    }
}
