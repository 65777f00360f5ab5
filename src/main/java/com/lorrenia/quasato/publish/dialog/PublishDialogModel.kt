/*
 * Carries the server-driven content of the publish guidance dialog: visibility, scene, images,
 * texts, toast and deeplink. It implements Parcelable by hand so that it can travel in a fragment
 * argument Bundle. writeToParcel and createFromParcel must keep exactly the same field order.
 */
package com.lorrenia.quasato.publish.dialog

import aa.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * Configuration of the publish guidance dialog.
 */
class PublishDialogModel(
    @SerializedName("is_show")
    val isShow: Boolean?,
    @SerializedName("scene")
    val scene: String?,
    @SerializedName("img_header")
    val imgHeader: String?,
    @SerializedName("text")
    val tips: String?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("button_text")
    val buttonText: String?,
    @SerializedName("exposure")
    val exposure: String?,
    @SerializedName("publish_text")
    val publishText: String?,
    @SerializedName("toast")
    val toast: String?,
    @SerializedName("deeplink")
    val deeplink: String?,
) : Parcelable {

    /**
     * Writes isShow as a presence flag followed by an optional value, then the nine strings in
     * constructor order. For example, isShow = false writes 1 then 0, and isShow = null writes
     * only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag marks whether isShow is present.
        if (isShow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isShow) 1 else 0)
        }
        parcel.writeString(scene)
        parcel.writeString(imgHeader)
        parcel.writeString(tips)
        parcel.writeString(avatar)
        parcel.writeString(buttonText)
        parcel.writeString(exposure)
        parcel.writeString(publishText)
        parcel.writeString(toast)
        parcel.writeString(deeplink)
    }

    /**
     * The model holds no file descriptors, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<PublishDialogModel> {
        override fun createFromParcel(parcel: Parcel): PublishDialogModel {
            // Reads in the same order as writeToParcel. A first int of 0 gives null and consumes
            // nothing more. Otherwise the next int gives true when it is non-zero. The nine
            // readString calls then map back to the fields from scene to deeplink.
            return PublishDialogModel(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PublishDialogModel?> {
            return arrayOfNulls(size)
        }
    }
}
