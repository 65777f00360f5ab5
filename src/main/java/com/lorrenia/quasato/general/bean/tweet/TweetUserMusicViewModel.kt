/*
 * Wraps one user's recording as a tweet music view model that can travel through a Parcel.
 * toUserRecordingModel copies a Recordings source into a new TrendAudioViewModel and sets user,
 * while toModel returns the object unchanged. The index string serves as the container id; it is
 * written after the superclass's fields and read back in that same place.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.Recordings

class TweetUserMusicViewModel : TrendTweetMusicViewModel {

    /**
     * Defaults to the object's hash code in decimal, so each instance has an id before any data
     * arrives.
     */
    @JvmField
    var index: String = hashCode().toString()

    constructor() : super()
    constructor(parcel: Parcel) : this() {
        init(parcel)
        // Read after init so the order matches writeToParcel; a null string falls back to this new
        // object's hash code.
        index = parcel.readString() ?: hashCode().toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getContainerId(): String? = index
    override fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TrendTweetMusicViewModel {
        return this
    }

    fun toUserRecordingModel(source: Recordings?): TrendTweetMusicViewModel {
        if (source == null) return this
        music = (TrendAudioViewModel().apply {
            recording = source.recording
            user = source.user
            song = source.song
            sharedByUserModel = source.shared_by
            invitedUserModel = source.user_invite
            contest = source.contest
            starModel = source.star
            usherModel = source.usher
            singSongRank = source.singSongRank
            rankTags = source.rankTags
            rankTagInfo = source.rankTagInfo
        })
        user = source.user
        return this
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(index)
    }

    companion object CREATOR : Parcelable.Creator<TweetUserMusicViewModel> {
        override fun createFromParcel(parcel: Parcel): TweetUserMusicViewModel {
            return TweetUserMusicViewModel(parcel)
        }

        override fun newArray(size: Int): Array<TweetUserMusicViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
