package com.lorrenia.quasato.profile.entity

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.SongBean

/** A song row of a profile's products page, made from the song it shows. */
class SongEntity(val song: SongBean) : Parcelable {
    val id: String? get() = song.id
    val title: String? get() = song.title
    val artist: String? get() = song.artist
    val description: String? get() = song.description
    val cover_image: String? get() = song.cover_image
    val showScore: Boolean get() = song.showScore
    val isSupoortCorrectAudio: Boolean get() = song.isSupoortCorrectAudio()

    constructor(parcel: Parcel) : this(parcel.readParcelable<SongBean>(SongBean::class.java.classLoader)!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(song, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SongEntity> {
        override fun createFromParcel(parcel: Parcel) = SongEntity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SongEntity>(size)
    }
}
