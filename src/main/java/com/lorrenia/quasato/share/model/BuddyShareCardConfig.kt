/*
 * Holds a nullable show flag and three optional texts, and can move through a Parcel as well as
 * serve as a BaseResponse. writeToParcel and CREATOR.createFromParcel must keep the same order:
 * the isShow flag first, then mainText, interactiveText and btnText. Any new field has to be added
 * at the same spot in both.
 */
package com.lorrenia.quasato.share.model

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.core.mvvm.http.BaseResponse

import he.c_2

class BuddyShareCardConfig(
    @c_2("is_show")
    val isShow: Boolean? = false,
    @c_2("main_text")
    val mainText: String? = null,
    @c_2("interactive_text")
    val interactiveText: String? = null,
    @c_2("btn_text")
    val btnText: String? = null
) : BaseResponse(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // presence flag first, then the value when present
        if (isShow == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isShow) 1 else 0)
        }
        dest.writeString(mainText)
        dest.writeString(interactiveText)
        dest.writeString(btnText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BuddyShareCardConfig> {
            override fun createFromParcel(parcel: Parcel): BuddyShareCardConfig {
                // For isShow = true the writer puts 1 then 1, so this reads true. For null it puts
                // only 0, so this yields null without reading a second int.
                return BuddyShareCardConfig(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BuddyShareCardConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
