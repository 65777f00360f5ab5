/*
 * Text-type trend tweet model whose only state of its own is the container index. toModel copies
 * the base fields from a TweetBean and may replace the index with the supplied containerId.
 * writeToParcel and the Parcel constructor both handle the base fields first and the index second.
 */
package com.lorrenia.quasato.trend.bean

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean

/**
 * 趋势动态文本类型
 */
class TrendTweetTextViewModel() : TrendBaseTweetViewModel(), Parcelable {
    /**
     * Starts as this instance's hash code string and is what getContainerId returns.
     */
    @JvmField
    var index = hashCode().toString()

    constructor(parcel: Parcel) : this() {
        val data = parcel
        this.init(data)
        // Read after init so it lines up with writeToParcel, which writes the base fields before
        // the index.
        index = data.readString() ?: hashCode().toString()
    }

    override fun getContainerId() = index

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TrendTweetTextViewModel {
        super.toModel(tweetBean, containerId, containerType)
        containerId?.let { index = it }
        tweetBean.tweetType?.takeIf { it.isEmpty() }?.let {
            index = it
        }
        return this
    }

    companion object CREATOR : Parcelable.Creator<TrendTweetTextViewModel> {
        override fun createFromParcel(parcel: Parcel): TrendTweetTextViewModel {
            return TrendTweetTextViewModel(parcel)
        }

        override fun newArray(size: Int): Array<TrendTweetTextViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
