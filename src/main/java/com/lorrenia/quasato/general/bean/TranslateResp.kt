/*
 * A response carrying a nullable list of TranslateData that can also be passed through a Parcel.
 * writeToParcel writes only data: first a presence flag, then, for a present list, its size and
 * each item. Creator reads the same layout back.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.live.model.response.BaseResponse

@Keep
data class TranslateResp(var data: List<TranslateData>?) : BaseResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The flag keeps null and empty apart: null writes 0 and reads back as null, while an
            // empty list writes 1 then 0 and reads back as an empty list.
            if (data == null) {
                writeInt(0)
            } else {
                writeInt(1)
                data?.let {
                    writeInt(it.size)
                    for (translateData in it) {
                        translateData.writeToParcel(this, flags)
                    }
                }
            }
        }
    }

    class Creator : Parcelable.Creator<TranslateResp> {
        override fun createFromParcel(parcel: Parcel): TranslateResp {
            return with(parcel) {
                val isDataExsit = readInt()
                if (isDataExsit == 0) {
                    TranslateResp(null)
                } else {
                    val count = readInt()
                    TranslateResp(ArrayList<TranslateData>(count).apply {
                        for (i in 0 until count) {
                            // Each item is read through TranslateData's Creator, so this loop
                            // depends on TranslateData.writeToParcel keeping the same field order.
                            add(TranslateData.CREATOR.createFromParcel(parcel))
                        }
                    })
                }
            }
        }

        override fun newArray(size: Int): Array<TranslateResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Keep
        @JvmField
        val CREATOR: Parcelable.Creator<TranslateResp> = Creator()
    }
}
