/*
 * Carries a welcome prompt, a countdown, a remaining-times count and button text, and can be sent
 * through a Parcel. createFromParcel reads string, int, int, string in the same order
 * writeToParcel writes them, so adding a field means changing both.
 */
package com.lorrenia.ktvlib.feature.onlineuser.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class RequestWelcomeBean(

    @c_2("welcome_prompt")
    var welcomePrompt : String? = null,
    @c_2("countdown")
    var countdown : Int = 0,
    @c_2("remaining_times")
    var remainingTimes : Int = -1,
    @c_2("welcome_button")
    var welcomeButton : String? = null,

    ) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RequestWelcomeBean> {
        override fun createFromParcel(parcel: Parcel): RequestWelcomeBean {
            // The arguments are positional, so the read order must also match the constructor's
            // parameter order.
            return RequestWelcomeBean(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RequestWelcomeBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(welcomePrompt)
        parcel.writeInt(countdown)
        parcel.writeInt(remainingTimes)
        parcel.writeString(welcomeButton)
    }

    override fun describeContents(): Int {
        return 0
    }

}
