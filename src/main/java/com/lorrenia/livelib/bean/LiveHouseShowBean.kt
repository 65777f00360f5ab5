package com.lorrenia.livelib.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A show of the live house: its performer (uid, name, photo), its start and stop times in seconds, whether it is
 * on now or over, and whether the user follows the performer.
 */
@Parcelize
class LiveHouseShowBean(
    @SerializedName("show_uid") var showUid: Long = 0L,
    @SerializedName("show_name") var showName: String? = null,
    @SerializedName("show_profile") var showProfile: String? = null,
    @SerializedName("start_time") var startTime: Long = 0L,
    @SerializedName("stop_time") var stopTime: Long = 0L,
    @SerializedName("is_showing") var isShowing: Boolean = false,
    @SerializedName("is_stop") var isStop: Boolean = false,
    @SerializedName("is_follow") var follow: Boolean = false
) : Parcelable
