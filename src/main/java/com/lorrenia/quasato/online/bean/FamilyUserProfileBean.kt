/*
 * Extends the user profile bean with a family group read from family_info and makes it Parcelable.
 */
package com.lorrenia.quasato.online.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.familyinterface.bean.ProfileFamilyGroup
import com.lorrenia.quasato.general.bean.UserProfileBean

/**
 * 个人信息bean
 *
 */
class FamilyUserProfileBean(
    @JvmField
    @ConfigKey("family_info")
    var familyGroup: ProfileFamilyGroup? = null

) : UserProfileBean() {

    /**
     * Only familyGroup goes into the parcel and CREATOR reads back only that value, using this
     * class's class loader to resolve the group's class, so other profile fields are not carried
     * across.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(familyGroup, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyUserProfileBean> = object : Parcelable.Creator<FamilyUserProfileBean> {
            override fun createFromParcel(source: Parcel) = FamilyUserProfileBean(
                source.readParcelable(
                    FamilyUserProfileBean::class.java.classLoader
                )
            )

            override fun newArray(size: Int): Array<FamilyUserProfileBean?> = arrayOfNulls(size)
        }
    }
}
