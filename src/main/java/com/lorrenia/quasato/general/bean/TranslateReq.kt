/*
 * A translation request made of a tag, a list of rows and a target, whose default comes from
 * TranslateDefaults.defaultTarget() on each construction. In Parcel form it is the tag, then the
 * row count, then each row through its own writeToParcel, then the target. Creator reads the same
 * sequence, and the count has to precede the rows so the reader knows how many to build.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import w80.TranslateDefaults

@Keep
data class TranslateReq(
    var tag: String?,
    var rows: List<TranslateRowsReq>,
    var target: String = TranslateDefaults.defaultTarget()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(tag)
            // An empty list writes 0 here and reads back as an empty ArrayList.
            writeInt(rows.size)
            for (translateRowsReq in rows) {
                translateRowsReq.writeToParcel(this, flags)
            }
            writeString(target)
        }
    }

    class Creator : Parcelable.Creator<TranslateReq> {
        override fun createFromParcel(parcel: Parcel): TranslateReq {
            return with(parcel) {
                TranslateReq(
                    readString(), readInt().let { count ->
                        ArrayList<TranslateRowsReq>(count).apply {
                            for (i in 0 until count) {
                                add(TranslateRowsReq.CREATOR.createFromParcel(this@with))
                            }
                        }
                    },
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<TranslateReq?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TranslateReq> = Creator()
    }
}
