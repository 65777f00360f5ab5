package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.MyToolsModel
import com.lorrenia.quasato.user.model.ProfileIntimateModel
import he.c_2

/** A user's profile as the server sends it: the user, and the intimate partner or special relation shown in the header. */
@Keep
open class UserProfileBean(
    @c_2("user") var user: AdvanceUserModel? = null,
    @c_2("intimate") @JvmField var intimateModel: ProfileIntimateModel? = null,
    @c_2("special_relation") @JvmField var specialRelation: ProfileIntimateModel? = null
) : Parcelable {
    /** The relation shown at the top of the user card: the special relation, else the intimate partner. */
    val topRelation: ProfileIntimateModel? get() = specialRelation ?: intimateModel

    /** The tabs of the user's products page (the profile tab is added in front by the page). */
    @c_2("tabs") var tabs: List<TabBean>? = null

    /** The profile tab's tools entry (its name and the page it opens). */
    @c_2("my_tools") var myToolsModel: MyToolsModel? = null

    /** Whether the user card shows the user's friendship (an intimate partner or a special relation). */
    fun isShowFriendShip(): Boolean = topRelation != null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, flags)
        dest.writeParcelable(intimateModel, flags)
        dest.writeParcelable(specialRelation, flags)
        dest.writeTypedList(tabs)
        dest.writeParcelable(myToolsModel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileBean> = object : Parcelable.Creator<UserProfileBean> {
            override fun createFromParcel(source: Parcel) = UserProfileBean(
                source.readParcelable(AdvanceUserModel::class.java.classLoader),
                source.readParcelable(ProfileIntimateModel::class.java.classLoader),
                source.readParcelable(ProfileIntimateModel::class.java.classLoader)
            ).apply {
                tabs = source.createTypedArrayList(TabBean.CREATOR)
                myToolsModel = source.readParcelable(MyToolsModel::class.java.classLoader)
            }

            override fun newArray(size: Int): Array<UserProfileBean?> = arrayOfNulls(size)
        }
    }
}
