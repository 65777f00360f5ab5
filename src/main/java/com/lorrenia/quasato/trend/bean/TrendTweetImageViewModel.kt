/*
 * Image-type trend tweet model that fills its image list and container id from a TweetBean through
 * toModel and survives Parcel round-trips. The Parcel constructor reads the base fields through
 * init, then index, then images, matching the order writeToParcel uses. cover and coverUrl prefer
 * the tweet's own cover, then the first image, using a repost's images when this tweet has none.
 */
package com.lorrenia.quasato.trend.bean

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.general.bean.tweet.ImageRespBean
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import kotlinx.parcelize.parcelableCreator

/**
 * 趋势动态图片类型
 */

class TrendTweetImageViewModel() : TrendBaseTweetViewModel(), Parcelable {
    /**
     * Only this tweet's own images; when null, theImages falls back to the repost's list.
     */
    @JvmField
    var images: List<ImageRespBean>? = null

    override fun getContainerId(): String {
        return index
    }

    /**
     * 动态图片集合
     *
     */
    val theImages: List<ImageRespBean>?
        get() = images ?: (repost as? TrendTweetImageViewModel)?.images

    /**
     * Starts as this instance's hash code as a string, so a fresh model has a container id before
     * toModel or the Parcel constructor replaces it.
     */
    @JvmField
    var index = hashCode().toString()


    constructor(parcel: Parcel) : this() {
        val data = parcel
        this.init(data)
        // A null string in the Parcel falls back to the hash code, as for a fresh instance.
        index = data.readString() ?: hashCode().toString()
        images = data.createTypedArrayList(parcelableCreator<ImageRespBean>())

    }

    /**
     * 封面：优先取动态的封面，否则取第一张图片
     */
    val cover: ImageRespBean?
        get() = tweetBean?.cover ?: theImages?.firstOrNull()

    override val coverUrl: String? get() {
        return cover?.url
    }

    /**
     * Keep this order of base fields, index and then images, because the Parcel constructor reads
     * them back in exactly that sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(index)
        parcel.writeTypedList(images)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TrendTweetImageViewModel {
        super.toModel(tweetBean, containerId, containerType)
        // A non-null containerId replaces the default hash-code index; a null one keeps the
        // current value.
        containerId?.let { index = it }
        tweetBean.tweetType?.takeIf { it.isEmpty() }?.let {
            index = it
        }

        images = tweetBean.images
        return this
    }

    companion object CREATOR : Parcelable.Creator<TrendTweetImageViewModel> {
        override fun createFromParcel(parcel: Parcel): TrendTweetImageViewModel {
            return TrendTweetImageViewModel(parcel)
        }

        override fun newArray(size: Int): Array<TrendTweetImageViewModel?> {
            return arrayOfNulls(size)
        }
    }

}
