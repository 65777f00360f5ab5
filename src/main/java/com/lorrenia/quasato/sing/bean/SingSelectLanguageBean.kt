/*
 * Language option with a display name and a code, parcelled as two strings, name first and then
 * code.
 */
package com.lorrenia.quasato.sing.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class SingSelectLanguageBean() : Parcelable {

    @ConfigKey("name")
    @JvmField
    var languageName: String? = null

    @ConfigKey("code")
    @JvmField
    var languageCode: String? = null

    constructor(name: String?, code: String?) : this() {
        this.languageCode = code
        this.languageName = name
    }

    /**
     * Must read in writeToParcel's order; swapping the two reads would exchange name and code.
     */
    constructor(parcel: Parcel) : this() {
        languageName = parcel.readString()
        languageCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(languageName)
        parcel.writeString(languageCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion itself is the Creator, so callers can pass the class name as the creator, as
     * TabBean does with createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<SingSelectLanguageBean> {
        override fun createFromParcel(parcel: Parcel): SingSelectLanguageBean {
            return SingSelectLanguageBean(parcel)
        }

        override fun newArray(size: Int): Array<SingSelectLanguageBean?> {
            return arrayOfNulls(size)
        }
    }

}
