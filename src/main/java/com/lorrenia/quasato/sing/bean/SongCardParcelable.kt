/*
 * Parcelable card holding a title, a url and an optional container key, built either directly or
 * from a BaseCardSongBean.
 */
package com.lorrenia.quasato.sing.bean

import android.os.Parcel
import android.os.Parcelable

class SongCardParcelable constructor(var title: String, var url: String, val containerKey: String?) : Parcelable {

    /**
     * A null callback on the bean becomes an empty url, so url is never null here.
     */
    constructor(bean: BaseCardSongBean) : this(title = bean.title, url = bean.callback ?: "", containerKey = bean.containerKey)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(containerKey)
    }

    class Creator : Parcelable.Creator<SongCardParcelable> {
        override fun createFromParcel(source: Parcel): SongCardParcelable {
            // The !! assertions hold for parcels from writeToParcel, because title and url are
            // non-null there; only containerKey may be null.
            val title = source.readString()!!
            val callback = source.readString()!!
            val containerKey = source.readString()
            return SongCardParcelable(title, callback, containerKey)
        }

        override fun newArray(size: Int): Array<SongCardParcelable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SongCardParcelable> = Creator()
    }
}
