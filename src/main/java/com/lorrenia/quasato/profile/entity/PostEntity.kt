package com.lorrenia.quasato.profile.entity

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.Recordings

/** A row of a profile's products page made from a recording. */
class PostEntity(val recordings: Recordings?) : Parcelable {

    /** The recommend mark shown on the post. */
    var recommend: Boolean = false

    /** "header" for the row that heads the list with its count text and a strip of streams. */
    var type: String? = null
    var headerText: String? = null
    var streams: List<PostEntity>? = null
    /** A row that shows nothing. */
    var hidden: Boolean = false

    /** The recording, its song and its contest, as the row shows them. */
    val recording get() = recordings?.recording
    val song get() = recordings?.song
    val contest get() = recordings?.contest

    constructor(parcel: Parcel) : this(parcel.readParcelable<Recordings>(Recordings::class.java.classLoader))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(recordings, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PostEntity> {
        override fun createFromParcel(parcel: Parcel) = PostEntity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PostEntity>(size)
    }
}
