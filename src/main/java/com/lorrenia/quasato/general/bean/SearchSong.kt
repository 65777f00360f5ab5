package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A song found by search: the song, and where it stands in the results. page, pos, index and the
 * recommended and KTV flags are set on the client when the results are shown.
 */
class SearchSong : SongBean {
    @JvmField @SerializedName("log_index") var logIndex: Int = 0
    @JvmField @SerializedName("is_best_match") var isBestMatch: Boolean = false
    @JvmField @SerializedName("with_suggest") var withSuggest: Boolean = false

    var index: Int = 0
    var page: Int = 0
    var pos: Int = 0
    var isRecommend: Boolean = false
    var isKtvFrom: Boolean = false

    fun isWithSuggest(): Boolean = withSuggest

    constructor()

    constructor(source: Parcel) : super(source) {
        logIndex = source.readInt()
        isBestMatch = source.readInt() != 0
        withSuggest = source.readInt() != 0
        index = source.readInt()
        page = source.readInt()
        pos = source.readInt()
        isRecommend = source.readInt() != 0
        isKtvFrom = source.readInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(logIndex)
        dest.writeInt(if (isBestMatch) 1 else 0)
        dest.writeInt(if (withSuggest) 1 else 0)
        dest.writeInt(index)
        dest.writeInt(page)
        dest.writeInt(pos)
        dest.writeInt(if (isRecommend) 1 else 0)
        dest.writeInt(if (isKtvFrom) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchSong> = object : Parcelable.Creator<SearchSong> {
            override fun createFromParcel(source: Parcel): SearchSong = SearchSong(source)
            override fun newArray(size: Int): Array<SearchSong?> = arrayOfNulls(size)
        }
    }
}
