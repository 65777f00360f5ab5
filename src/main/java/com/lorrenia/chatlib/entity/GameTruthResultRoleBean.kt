/*
 * Carries one player's side of a game result (uid, avatar, result image, result number) and moves
 * it through Android parcels, and GameTruthResultEntity nests this layout inside its own parcel.
 * writeToParcel and createFromParcel must walk the same field order, because a parcel stores no
 * field names.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class GameTruthResultRoleBean constructor(
        @c_2("role_uid") var roleUid: Long? = null,
        @c_2("role_avatar") var roleAvatar: String? = null,
        @c_2("role_result_image") var roleResultImage: String? = null,
        @c_2("role_result_num") var roleResultNum: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings need no flag because writeString accepts null and readString returns it; for
     * example, uid null and num 5 write 0, avatar, image, 1, 5.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // nullable numbers are preceded by a presence flag
        if (roleUid == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeLong(roleUid!!)
        }
        dest.writeString(roleAvatar)
        dest.writeString(roleResultImage)
        if (roleResultNum == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(roleResultNum!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameTruthResultRoleBean> = object : Parcelable.Creator<GameTruthResultRoleBean> {
            override fun createFromParcel(source: Parcel): GameTruthResultRoleBean {
                // A 0 flag yields null without reading a long, so the next readString lands on the
                // avatar rather than on stray bytes.
                return GameTruthResultRoleBean(if (source.readInt() == 0) null else source.readLong(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt()
                )
            }

            override fun newArray(size: Int): Array<GameTruthResultRoleBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
