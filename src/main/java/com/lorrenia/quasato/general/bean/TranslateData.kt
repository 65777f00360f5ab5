/*
 * One translated text with its language and a status taken from the STATUS_ constants, defaulting
 * to STATUS_SUCCESS. Only translatedStr, lang and status go into a Parcel, written and read in
 * that order.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.SerializedName

@Keep
data class TranslateData(
    @SerializedName("text")
    var translatedStr: String? = null,
    var lang: String? = null,
    val status: Int = STATUS_SUCCESS
) : Parcelable {
    /**
     * A separately settable display text whose getter falls back to translatedStr while this is
     * null. It is not parcelled, so a copy rebuilt from a Parcel returns translatedStr here until
     * it is set again.
     */
    @Transient
    var translatedText: CharSequence? = null
        get() {
            return field ?: translatedStr
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(translatedStr)
            writeString(lang)
            writeInt(status)
        }
    }

    class Creator : Parcelable.Creator<TranslateData> {
        override fun createFromParcel(parcel: Parcel): TranslateData {
            return with(parcel) { TranslateData(readString(), readString(), readInt()) }
        }

        override fun newArray(size: Int): Array<TranslateData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TranslateData> = Creator()

        const val STATUS_SUCCESS = 1
        const val STATUS_FAILED = 2
        const val STATUS_SENSITIVE = 3
    }
}
