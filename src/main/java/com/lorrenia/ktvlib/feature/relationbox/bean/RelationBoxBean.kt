/*
 * Bundles the data for a relation box (title, subtitle, relation, animation, box details and rule
 * page address) and makes it Parcelable. The two nested beans are written inline after a 1/0
 * presence flag, while relation goes through writeParcelable. createFromParcel reads the same six
 * slots in the same order, so both methods must change together.
 */
package com.lorrenia.ktvlib.feature.relationbox.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.live.model.BoxRelationInfo
import he.c_2

@Keep
data class RelationBoxBean(
        @c_2("title")
        val title: String? = null,
        @c_2("sub_title")
        val subTitle: SubTitle? = null,
        @c_2("relation")
        val relation: BoxRelationInfo? = null,
        @c_2("anim")
        val anim: String? = null,
        @c_2("box_info")
        val boxInfo: BoxInfo? = null,
        @c_2("rule_url")
        val rulePageUrl: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // A 1 flag followed by SubTitle's own fields lets the reader tell a present value from
        // null; with 0, nothing more is written for this field.
        if (subTitle != null) {
            parcel.writeInt(1)
            subTitle.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // writeParcelable stores the class name with the data, so the matching read needs a class
        // loader that can find BoxRelationInfo.
        parcel.writeParcelable(relation, flags)
        parcel.writeString(anim)
        if (boxInfo != null) {
            parcel.writeInt(1)
            boxInfo.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(rulePageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RelationBoxBean> {
        override fun createFromParcel(parcel: Parcel): RelationBoxBean {
            return RelationBoxBean(
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        SubTitle.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    parcel.readParcelable(RelationBoxBean::class.java.classLoader),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        BoxInfo.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<RelationBoxBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelationBoxBean> = Creator()
    }

}
