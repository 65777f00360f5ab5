/*
 * Video-type trend tweet model holding one video taken from a TweetBean, plus the container index.
 * toModel keeps only the first entry of the tweet's videos. theVideo and coverUrl fall back to a
 * repost's video when this tweet has none. Parcel reads follow the write order: base fields, then
 * index, then the video.
 */
package com.lorrenia.quasato.trend.bean

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.VideoRespBean

/**
 * 趋势视频数据
 */
class TrendTweetVideoViewModel() : TrendBaseTweetViewModel(), Parcelable {
    @JvmField
    var video: VideoRespBean? = null

    /**
     * Own video wins; a repost that is not a video model yields null.
     */
    val theVideo: VideoRespBean?
        get() = video ?: (repost as? TrendTweetVideoViewModel)?.video

    override val coverUrl: String? get() {
        return theVideo?.coverUrl
    }

    override fun getContainerId(): String {
        return index
    }

    @JvmField
    var index = hashCode().toString()

    constructor(parcel: Parcel) : this() {
        val data = parcel
        this.init(data)
        index = data.readString() ?: hashCode().toString()
        // Read with VideoRespBean's class loader after index, matching writeParcelable as the last
        // write.
        video = data.readParcelable(VideoRespBean::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(index)
        parcel.writeParcelable(video, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TrendTweetVideoViewModel {
        super.toModel(tweetBean, containerId, containerType)
        containerId?.let { index = it }
        tweetBean.tweetType?.takeIf { it.isEmpty() }?.let {
            index = it
        }
        // Only the first entry of videos is kept, so a tweet with three videos yields just the
        // first.
        video = tweetBean.videos.getOrNull(0)
        return this
    }

    companion object CREATOR : Parcelable.Creator<TrendTweetVideoViewModel> {
        override fun createFromParcel(parcel: Parcel): TrendTweetVideoViewModel {
            return TrendTweetVideoViewModel(parcel)
        }

        override fun newArray(size: Int): Array<TrendTweetVideoViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
