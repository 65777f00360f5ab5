/*
 * Holds six nullable strings for one carousel entry and makes them Parcelable by writing them in
 * declaration order and reading them back in that same order.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class CarouselListBean(

    @c_2("banner_bg_image")
    var bgImg: String?,

    @c_2("banner_bg_image_mirror")
    var bgImgMirror: String?,

    @c_2("banner_arrow_image")
    var imgArrow: String?,

    @c_2("title")
    var text: String?,

    @c_2("color")
    var font_color: String?,

    @c_2("jump_url")
    var href: String?) : Parcelable {

    /**
     * No field is a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the constructor argument order in createFromParcel, because
     * swapping two writes would silently swap those fields on the receiving side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bgImg);
        dest.writeString(bgImgMirror);
        dest.writeString(imgArrow);
        dest.writeString(text);
        dest.writeString(font_color);
        dest.writeString(href);
    }
    companion object CREATOR : Parcelable.Creator<CarouselListBean>{
        override fun createFromParcel(parcel: Parcel): CarouselListBean {
            return CarouselListBean(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CarouselListBean?> {
            return arrayOfNulls(size)
        }

    }
}
