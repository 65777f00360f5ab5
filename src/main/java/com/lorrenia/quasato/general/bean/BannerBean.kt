package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import he.c_2

/**
 * One banner of a carousel: its image and title, the link it opens, and, for an event banner,
 * the event's status and time. isShow and logged say whether the client already showed and
 * logged it. A parcel carries it as its JSON.
 */
class BannerBean : Parcelable {
    @JvmField @c_2("id") var id: Long = 0
    @JvmField @c_2("title") var title: String? = null
    @JvmField @c_2("banner_image") var bannerImage: String? = null
    @JvmField @c_2("url") var url: String? = null
    @JvmField @c_2("deep_link") var deepLink: String? = null
    @JvmField @c_2("resource_id") var resourceId: String? = null
    @JvmField @c_2("activity_id") var activityId: String? = null
    @JvmField @c_2("r_info") var rInfo: String? = null
    @JvmField @c_2("status") var status: Int = 0
    @JvmField @c_2("event_status") var eventStatus: Int = 0
    @JvmField @c_2("event_time") var eventTime: Long = 0

    @JvmField @Transient var isShow: Boolean = false
    @JvmField @Transient var logged: Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BannerBean> {
        override fun createFromParcel(source: Parcel): BannerBean =
            Gson().fromJson(source.readString(), BannerBean::class.java) ?: BannerBean()

        override fun newArray(size: Int): Array<BannerBean?> = arrayOfNulls(size)
    }
}
