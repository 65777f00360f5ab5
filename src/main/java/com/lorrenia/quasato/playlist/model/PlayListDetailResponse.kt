/*
 * Carries a playlist's detail, its tweet containers and a callback string, and flattens them to
 * and from an Android Parcel. writeToParcel writes the detail, then a 0/1 presence flag for the
 * list followed by its size and items, then the callback. Creator reads the same fields in the
 * same order, so a change to one side needs the same change to the other.
 */
package com.lorrenia.quasato.playlist.model

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import he.c_2

/**
 * Des: 歌单详情响应
 */
class PlayListDetailResponse(
    @c_2("item")
    val playListDetail: PlayListDetailModel?,
    @c_2("sms")
    val playTweetBeanList: List<TweetContainerBean>?,
    @c_2("callback")
    val callback: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(playListDetail, flags)
        // A 0 flag lets a null list come back as null rather than empty; for two items the stream
        // holds 1, 2, item, item.
        if (playTweetBeanList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(playTweetBeanList.size)
            playTweetBeanList.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        dest.writeString(callback)
    }

    class Creator : Parcelable.Creator<PlayListDetailResponse> {
        override fun createFromParcel(parcel: Parcel): PlayListDetailResponse {
            val playListDetail = parcel.readParcelable<PlayListDetailModel>(PlayListDetailResponse::class.java.classLoader)
            val playTweetBeanList = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val tmpPlayTweetBeanList = ArrayList<TweetContainerBean?>(size)
                repeat(size) {
                    tmpPlayTweetBeanList.add(parcel.readParcelable<TweetContainerBean>(PlayListDetailResponse::class.java.classLoader))
                }
                @Suppress("UNCHECKED_CAST")
                (tmpPlayTweetBeanList as List<TweetContainerBean>)
            }
            // callback is read last because writeToParcel writes it last.
            return PlayListDetailResponse(playListDetail, playTweetBeanList, parcel.readString())
        }

        override fun newArray(size: Int): Array<PlayListDetailResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayListDetailResponse> = Creator()
    }
}
