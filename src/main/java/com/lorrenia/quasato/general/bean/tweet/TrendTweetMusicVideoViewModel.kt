/*
 * Turns a tweet whose content is a recording into a video-style post. toModel fills the parent's
 * fields, then copies the tweet's recording data into a TrendVideoViewModel and stores it as
 * music. The container id is the index field, which starts from the instance's hash code and is
 * replaced by any non-null containerId passed to toModel. writeToParcel writes the parent's fields
 * and then index, and the Parcel constructor reads them back in that same order.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable

/**
 * 只带录音的推文作为视频
 */
class TrendTweetMusicVideoViewModel() : TrendTweetMusicViewModel(), Parcelable {
    override fun getContainerId(): String? =
        index
    @JvmField
    var index: String = hashCode().toString()

    override fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TrendTweetMusicViewModel {
        super.toModel(tweetBean, containerId, containerType)
        containerId?.let { index = it }
        tweetBean.tweetType?.let {
            if (it.length == 0) {
                index = it
            }
        }

        // Without a recording on the tweet, music keeps its earlier value, so getTheMusic may fall
        // back to the repost's music.
        tweetBean.recoding?.let { recordings ->
            val video: TrendRecordingViewModel = TrendVideoViewModel().apply {
                recording = recordings.recording
                user = recordings.user
                song = recordings.song
                sharedByUserModel = recordings.shared_by
                invitedUserModel = recordings.user_invite
                contest = recordings.contest
                starModel = recordings.star
                usherModel = recordings.usher
                singSongRank = recordings.singSongRank
                rankTags = recordings.rankTags
                rankTagInfo = recordings.rankTagInfo
            }
            music = video
        }

        return this
    }

    constructor(parcel: Parcel) : this() {
        init(parcel)
        index = parcel.readString() ?: hashCode().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrendTweetMusicVideoViewModel> {
        override fun createFromParcel(parcel: Parcel): TrendTweetMusicVideoViewModel {
            return TrendTweetMusicVideoViewModel(parcel)
        }

        override fun newArray(size: Int): Array<TrendTweetMusicVideoViewModel?> {
            return arrayOfNulls(size)
        }
    }


}
