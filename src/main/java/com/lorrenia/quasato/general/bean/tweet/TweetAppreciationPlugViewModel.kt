/*
 * Card model holding a background cover, a list of user recording models, and the playlist and
 * activity ids the card opens. Its container id is the index field, which defaults to the
 * instance's hash code. writeToParcel appends index, playListId and activityId after the parent's
 * fields. The Parcel constructor must read them in exactly that order, or every later value
 * shifts.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable

/**
 * 欣赏直播间
 */
class TweetAppreciationPlugViewModel() : TrendBaseTweetViewModel() {
    @JvmField
    var cover: String? = null // 背景图
    @JvmField
    var records: List<TweetUserMusicViewModel>? = null

    @JvmField
    var index: String = hashCode().toString()

    /** The playlist the card opens, and the activity it belongs to. */
    @JvmField
    var playListId: Long = 0

    @JvmField
    var activityId: Long = 0


    override fun getContainerId(): String =
        index

    constructor(parcel: Parcel) : this() {
        init(parcel)
        // If the string read back is null, index falls back to this new instance's hash code.
        index = parcel.readString() ?: hashCode().toString()
        playListId = parcel.readLong()
        activityId = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(index)
        parcel.writeLong(playListId)
        parcel.writeLong(activityId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TweetAppreciationPlugViewModel> {
        override fun createFromParcel(parcel: Parcel): TweetAppreciationPlugViewModel {
            return TweetAppreciationPlugViewModel(parcel)
        }

        override fun newArray(size: Int): Array<TweetAppreciationPlugViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
