/*
 * A Parcelable holder of the guide text list, written by hand as a presence flag, then the size,
 * then each GuideTextBean in order. createFromParcel reads these back in the same order.
 */
package com.lorrenia.ktvlib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class FamilyRecruitResponse(
    @c_2("guide_text")
    var guideText: List<GuideTextBean>? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val guideText = guideText
        // A list of two writes 1, 2 and then two items. An empty list writes 1, 0 and reads back
        // as an empty list, not null.
        if (guideText == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(guideText.size)
            guideText.forEach { it.writeToParcel(dest, flags) }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FamilyRecruitResponse> {
        override fun createFromParcel(parcel: Parcel): FamilyRecruitResponse {
            val list = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<GuideTextBean>(size).apply {
                    repeat(size) { add(GuideTextBean.createFromParcel(parcel)) }
                }
            }
            return FamilyRecruitResponse(list)
        }

        override fun newArray(size: Int): Array<FamilyRecruitResponse?> {
            return arrayOfNulls(size)
        }
    }
}
