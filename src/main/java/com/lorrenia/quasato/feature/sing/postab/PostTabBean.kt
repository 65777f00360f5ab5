/*
 * Holds a post tab's name, link, icon, introduction and log name as nullable strings that default
 * to empty, and makes the tab Parcelable. writeToParcel writes the five fields in a fixed order,
 * and the Parcel constructor reads them back in exactly that order, so the two lists must change
 * together. CREATOR hands each incoming parcel to that constructor.
 */
package com.lorrenia.quasato.feature.sing.postab

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class PostTabBean(@c_2("name")
                  @JvmField
                  var tabName: String? = "",
                  @c_2("url")
                  @JvmField
                  var tabLink: String? = "",
                  @c_2("icon")
                  @JvmField
                  var tabIcon: String? = "",
                  @c_2("introduction")
                  @JvmField
                  var introduction: String? = "",
                  @c_2("log_name")
                  @JvmField
                  var logName: String? = ""
) :
    Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tabName)
        dest.writeString(tabLink)
        dest.writeString(tabIcon)
        dest.writeString(introduction)
        dest.writeString(logName)
    }

    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    companion object {
        // JvmField exposes CREATOR as a static field, which Android looks up by that name when
        // unparcelling.
        @JvmField
        val CREATOR: Parcelable.Creator<PostTabBean> =
            object : Parcelable.Creator<PostTabBean> {
                override fun createFromParcel(source: Parcel): PostTabBean = PostTabBean(source)
                // Slots start null and are filled by the caller.
                override fun newArray(size: Int): Array<PostTabBean?> = arrayOfNulls(size)
            }
    }
}
