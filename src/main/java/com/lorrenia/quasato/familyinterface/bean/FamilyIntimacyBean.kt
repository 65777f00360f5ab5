/*
 * Carries a family home's intimacy card from the server, with each property under a c_2 key, and
 * passes it between screens by a hand-written Parcelable. writeToParcel and CREATOR must keep the
 * same order: the two users, three strings, the nullable Long, then the deeplink. Any field added,
 * removed or moved must change both sides together, or every later value is read out of place.
 */
package com.lorrenia.quasato.familyinterface.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

/**
 * The intimacy card of a family home: the user and the friend closest to them in the family, their
 * relationship, and the intimacy they gained yesterday.
 */
@Keep
class FamilyIntimacyBean(
    @c_2("me_user")
    val meUser: UserModel? = null,
    @c_2("friend_user")
    val friendUser: UserModel? = null,
    @c_2("relationship")
    val relationship: String? = null,
    @c_2("relationship_icon")
    val relationshipIcon: String? = null,
    @c_2("intimacy_score_icon")
    val intimacyScoreIcon: String? = null,
    @c_2("yesterday_intimacy")
    val yesterdayIntimacy: Long? = null,
    @c_2("deeplink")
    val deeplink: String? = null
) : Parcelable {

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(meUser, flags)
        dest.writeParcelable(friendUser, flags)
        dest.writeString(relationship)
        dest.writeString(relationshipIcon)
        dest.writeString(intimacyScoreIcon)
        // writeValue records null apart from zero, so a missing score comes back as null rather
        // than 0.
        dest.writeValue(yesterdayIntimacy)
        dest.writeString(deeplink)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyIntimacyBean> {
            // Reads in exactly the write order and fills the constructor by position; meUser and
            // friendUser both use UserModel's class loader.
            override fun createFromParcel(source: Parcel): FamilyIntimacyBean = FamilyIntimacyBean(
                source.readParcelable(UserModel::class.java.classLoader),
                source.readParcelable(UserModel::class.java.classLoader),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readValue(Long::class.java.classLoader) as Long?,
                source.readString()
            )

            // The framework fills the array; each slot starts null.
            override fun newArray(size: Int): Array<FamilyIntimacyBean?> = arrayOfNulls(size)
        }
    }
}
