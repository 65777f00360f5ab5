/*
 * Builds a user tweet view model from a TweetBean and turns its userRecords into
 * TweetUserMusicViewModel entries, one per Recordings item in source order. toModel runs the
 * superclass mapping first, then may replace index, which serves as the container id.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.Recordings

class TweetUserViewModel : TrendBaseTweetViewModel {

    @JvmField
    var index: String = hashCode().toString()

    @JvmField
    var records: MutableList<TweetUserMusicViewModel>? = null

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        init(parcel)
        index = parcel.readString() ?: hashCode().toString()
    }


    override fun getContainerId(): String = index
    override fun toModel(tweetBean: TweetBean, containerId: String?, containerType: String?): TweetUserViewModel {
        super.toModel(tweetBean, containerId, containerType)
        // A non-null containerId replaces the hash-code default; the tweetType branch below can
        // still overwrite it.
        containerId?.let {
            index = it
        }
        tweetBean.tweetType?.let {
            if (it.length == 0) {
                index = it
            }
        }
        tweetBean.userRecords?.let { it ->
            getTheMusicViewModel(it)
        }
        return this
    }

    /**
     * Replaces any earlier records with a new list; an empty origin yields an empty list, not
     * null.
     */
    private fun getTheMusicViewModel(origin: List<Recordings>) {
        records = mutableListOf()
        origin.forEach {
            val model = TweetUserMusicViewModel()
            model.toUserRecordingModel(it)
            records?.add(model)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TweetUserViewModel> {
        override fun createFromParcel(parcel: Parcel): TweetUserViewModel {
            return TweetUserViewModel(parcel)
        }

        override fun newArray(size: Int): Array<TweetUserViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
