/*
 * Holds a login verification step that Gson parses from JSON and that moves between Android
 * components as a Parcelable. writeToParcel and CREATOR handle its two fields in the same order.
 */
package com.lorrenia.quasato.feature.login.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class LoginVerifyInfo (
    @SerializedName("verify_type")
    var verifyType: Int,
    @SerializedName("verify_url")
    var verifyUrl: String? = null
) : Parcelable{

    /**
     * True only when verifyUrl has text. A verifyType with a null or empty URL means no
     * verification is needed.
     */
    fun needVerify(): Boolean = !verifyUrl.isNullOrEmpty()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(verifyType)
        dest.writeString(verifyUrl)
    }

    companion object{
         @JvmField
         val CREATOR = object : Parcelable.Creator<LoginVerifyInfo>{
             // Reads the int and then the nullable string, matching the write order in
             // writeToParcel.
             override fun createFromParcel(parcel: Parcel): LoginVerifyInfo = LoginVerifyInfo(parcel.readInt(), parcel.readString())

             override fun newArray(size: Int): Array<LoginVerifyInfo?> = arrayOfNulls(size)

         }

    }

}
