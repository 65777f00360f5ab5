/*
 * Models the family-invite entry in an inbox list. It is flattened by writeToParcel and rebuilt by
 * CREATOR, which must read the fields in the same order. Sorting uses messageLastTime, which is
 * lastTime scaled by 1000, and messageTop, which is always false.
 */
package com.lorrenia.chatlib.familyinvite.model

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.chatlib.bean.InboxModel
import com.lorrenia.quasato.user.model.MessageItemComparable

data class FamilyInviteEntrance(
    var last: String?,
    var lastTime: Long? = 0,
    var unread: Int?,
    var familyInviteListDays: String?,
) : InboxModel(), Parcelable, Comparable<InboxModel> {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(last)
        // Each nullable number is written as a 0/1 presence flag, followed by its value only when
        // the flag is 1, so a null field takes only the flag int.
        if (lastTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(lastTime!!)
        }
        if (unread == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(unread!!)
        }
        writeString(familyInviteListDays)
    }

    // Descending order: the more recent time comes first.
    private fun compareTime(currentTime: Long, otherTime: Long): Int {
        return (otherTime).compareTo(currentTime)
    }

    override fun compareTo(other: InboxModel): Int {
        val currentTime = this.messageLastTime
        val otherTime = other.messageLastTime
        val currentTop = this.messageTop
        val otherTop = other.messageTop
        // This entry is never on top, so an other item with messageTop true wins: the call returns
        // 1 and places this entry after it. With equal flags, scaled times of 100000 here and
        // 200000 there return 1, so the newer item comes first.
        return if (otherTime != null) {
            if (currentTop == otherTop) {
                compareTime(currentTime, otherTime)
            } else {
                if (currentTop) -1 else 1
            }
        } else {
            0
        }
    }

    override val messageLastTime: Long
        get() = (lastTime ?: 0) * 1000

    override val messageTop: Boolean
        get() = false

    override fun getSortBy(): MessageItemComparable.SortByInfo {
        return MessageItemComparable.SortByInfo(600, 1, messageLastTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyInviteEntrance> =
            object : Parcelable.Creator<FamilyInviteEntrance> {
                override fun createFromParcel(source: Parcel): FamilyInviteEntrance =
                    FamilyInviteEntrance(
                        source.readString(),
                        if (source.readInt() == 0) null else source.readLong(),
                        if (source.readInt() == 0) null else source.readInt(),
                        source.readString(),
                    )

                override fun newArray(size: Int): Array<FamilyInviteEntrance?> =
                    arrayOfNulls(size)
            }
    }
}
