/*
 * Audio recording entry of the trend feed, with an index that serves as its container id. toModel
 * maps a tweet through the superclass, takes the given containerId as the index, and wraps the
 * tweet's recording data in a TrendAudioViewModel stored as music. Parceling writes the superclass
 * data first and the index last, and the Parcel constructor reads them back in that order through
 * init.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable

open class TrendTweetMusicAudioViewModel() : TrendTweetMusicViewModel(), Parcelable {

    /**
     * Starts as this object's hashCode in text form, so getContainerId has a value even when no
     * containerId is passed.
     */
    @JvmField
    var index : String = hashCode().toString()

    constructor(parcel: Parcel) : this() {
        init(parcel)
        // The index is written last, so it is read after init; a null string becomes empty.
        index = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the index, so the container id follows whatever toModel or parceling last set.
     */
    override fun getContainerId(): String {
        return index
    }

    override val coverUrl: String?
        get() = getTheMusic()?.recording?.cover_image

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(index)
    }

    override fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TrendTweetMusicViewModel {
        super.toModel(tweetBean, containerId, containerType)
        // A null containerId keeps the current index, such as the hash-code default.
        containerId?.let {
            index = it
        }
        tweetBean.tweetType?.takeIf { it.isEmpty() }?.let { index = it  }
        // When the tweet has no recording, this step does not assign music.
        tweetBean.recoding?.let { item ->
            music = TrendAudioViewModel().also {
                it.recording = item.recording
                it.user = item.user
                it.song = item.song
                it.sharedByUserModel = item.shared_by
                it.invitedUserModel = item.user_invite
                it.contest = item.contest
                it.starModel = item.star
                it.usherModel = item.usher
                it.singSongRank = item.singSongRank
                it.rankTags = item.rankTags
                it.rankTagInfo = item.rankTagInfo
                it.playerList = item.playerList
            }
        }
        return this
    }

    companion object CREATOR : Parcelable.Creator<TrendTweetMusicAudioViewModel> {
        override fun createFromParcel(parcel: Parcel): TrendTweetMusicAudioViewModel {
            return TrendTweetMusicAudioViewModel(parcel)
        }

        override fun newArray(size: Int): Array<TrendTweetMusicAudioViewModel?> {
            return arrayOfNulls(size)
        }
    }

}
