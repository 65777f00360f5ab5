/*
 * Describes one community rule option and makes it Parcelable. Helpers classify the rule as
 * default, blank or covering all. writeToParcel and CREATOR must handle the same fields in the
 * same order: id presence flag, id, description, isAll, isCustom.
 */
package com.seldarel.community.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class CommunitySocialRuleBean(
    @c_2("id")
    val ruleId: Int?,
    @c_2("value")
    var ruleDesc: String?,
    @c_2("is_all")
    val isAll: Boolean = false,
    @c_2("is_custom")
    private val isCustom: Boolean = false
) : Parcelable {

    /**
     * True for a custom rule or for a missing or zero id, so id 5 with isCustom false gives false.
     */
    fun isDefaultRule(): Boolean {
        return isCustom || ruleId == null || ruleId == 0
    }

    /**
     * Only null or empty text counts as blank, so a description of one space is not blank.
     */
    fun isDescBlank(): Boolean {
        return ruleId == null || ruleDesc.isNullOrEmpty()
    }

    fun isAllRule(): Boolean = isAll

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable id is written as a presence flag followed by the value
        if (ruleId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ruleId)
        }
        parcel.writeString(ruleDesc)
        parcel.writeInt(if (isAll) 1 else 0)
        parcel.writeInt(if (isCustom) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommunitySocialRuleBean> {
        override fun createFromParcel(parcel: Parcel): CommunitySocialRuleBean {
            // Arguments are evaluated left to right, so the reads follow the write order. An id of
            // 7 was stored as 1 then 7, while a null id stored only 0 and the second read is
            // skipped.
            return CommunitySocialRuleBean(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CommunitySocialRuleBean?> {
            return arrayOfNulls(size)
        }
    }

}
