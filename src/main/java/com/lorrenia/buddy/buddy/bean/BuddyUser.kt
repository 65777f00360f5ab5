/*
 * Holds a user's profile fields and carries them across Android Parcels. writeToParcel writes
 * every property in one fixed order, and CREATOR.createFromParcel reads them back in that same
 * order, so adding, removing or reordering a property means changing both sides in step. Booleans
 * travel as 1/0 ints, and nested models go through writeParcelable/readParcelable with this
 * class's class loader. The one exception is family, which is written field by field behind its
 * own presence flag.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.user.model.AchievementInfoModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel

import he.c_2

data class BuddyUser(
    @c_2("id") var userId: String,
    @c_2("name") var name: String? = null,
    @c_2("stage_name") var stageName: String? = null,
    @c_2("signature") var signature: String? = null,
    @c_2("profile_image") var profileImage: String? = null,
    @c_2("user_level") var userLevel: Int = 0,
    @c_2("decoration_id") var decorationId: Int = 0,
    @c_2("ts") var timestamp: Long = 0,
    @c_2("is_public") var isPublic: Boolean = false,
    @c_2("v_info") var verifiedInfo: VerifiedInfoModel? = null,
    @c_2("experience") var experience: Int = 0,
    @c_2("birth_date") var birthDate: String? = null,
    @c_2("created_on") var createdOn: Long = 0,
    @c_2("sid") var sid: String? = null,
    @c_2("family") var family: BuddyFamily? = null,
    @c_2("age") var age: Int = 0,
    @c_2("birthmmdd") var birthmmdd: String? = null,
    @c_2("achieve") var achievementInfo: AchievementInfoModel? = null,
    @c_2("association_achieve") var associationAchievementInfo: AchievementInfoModel? = null,
    @c_2("is_vip_v2") var isVipV2: Boolean = false,
    @c_2("gender") var gender: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuddyUser> = object : Parcelable.Creator<BuddyUser> {
            // userId is read with !!, so a parcel whose first string is null throws a
            // NullPointerException here. writeToParcel always writes a non-null userId, because
            // the property is non-nullable.
            override fun createFromParcel(source: Parcel): BuddyUser = BuddyUser(
                userId = source.readString()!!,
                name = source.readString(),
                stageName = source.readString(),
                signature = source.readString(),
                profileImage = source.readString(),
                userLevel = source.readInt(),
                decorationId = source.readInt(),
                timestamp = source.readLong(),
                isPublic = source.readInt() != 0,
                verifiedInfo = source.readParcelable<VerifiedInfoModel>(BuddyUser::class.java.classLoader),
                experience = source.readInt(),
                birthDate = source.readString(),
                createdOn = source.readLong(),
                sid = source.readString(),
                family = source.takeIf { it.readInt() != 0 }?.run { BuddyFamily.CREATOR.createFromParcel(source) },
                age = source.readInt(),
                birthmmdd = source.readString(),
                achievementInfo = source.readParcelable<AchievementInfoModel>(BuddyUser::class.java.classLoader),
                associationAchievementInfo = source.readParcelable<AchievementInfoModel>(BuddyUser::class.java.classLoader),
                isVipV2 = source.readInt() != 0,
                gender = source.readInt()
            )

            // Returns a null-filled array of the requested length, which the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int): Array<BuddyUser?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(name)
        dest.writeString(stageName)
        dest.writeString(signature)
        dest.writeString(profileImage)
        dest.writeInt(userLevel)
        dest.writeInt(decorationId)
        dest.writeLong(timestamp)
        // Booleans are encoded as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isPublic) 1 else 0)
        // writeParcelable stores the value's class name along with its data, or a null marker, so
        // readParcelable can rebuild the model or return null.
        dest.writeParcelable(verifiedInfo, flags)
        dest.writeInt(experience)
        dest.writeString(birthDate)
        dest.writeLong(createdOn)
        dest.writeString(sid)
        // The flag is needed because family is written through its own writeToParcel instead of
        // writeParcelable, so nothing else records whether it is present. The reader checks the
        // flag with takeIf and only then calls BuddyFamily.CREATOR. For example, a null family
        // writes only 0 and reads back as null.
        dest.writeInt(if (family == null) 0 else 1)
        family?.writeToParcel(dest, flags)
        dest.writeInt(age)
        dest.writeString(birthmmdd)
        // Both achievement fields have the same type and are restored purely by position, so
        // swapping these two lines without swapping the reads would exchange their values.
        dest.writeParcelable(achievementInfo, flags)
        dest.writeParcelable(associationAchievementInfo, flags)
        dest.writeInt(if (isVipV2) 1 else 0)
        dest.writeInt(gender)
    }
}
