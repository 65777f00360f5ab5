package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.familylib.R
import he.c_2

/**
 * One task of a group, or one day of the check-in week. [status]: 0 open, 1 to claim, 2 done;
 * [type] is the reward's kind, which picks its icon and colour.
 */
class FamilyTaskListBean(
    @c_2("key") var key: String? = null,
    @c_2("value") var value: String? = null,
    @c_2("status") var status: Int = 0,
    @c_2("status_des") var statusDes: String? = null,
    @c_2("type") var type: Int? = 0,
    @c_2("num") var num: Int = 0,
    @c_2("is_today") var isToday: Int = 0,
    @c_2("deeplink_url") var deepLinkUrl: String? = null,
    @c_2("get_deeplink_url") var getDeepLinkUrl: String? = null,
    @c_2("task_complete_callback") var taskCompleteCallback: String? = null,
    @c_2("ad_place") var adPlace: String? = null,
    @c_2("total") var total: Int = 0,
    @c_2("reward") var reward: ArrayList<FamilyTaskRewardBean>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeInt(status)
        parcel.writeString(statusDes)
        parcel.writeValue(type)
        parcel.writeInt(num)
        parcel.writeInt(isToday)
        parcel.writeString(deepLinkUrl)
        parcel.writeString(getDeepLinkUrl)
        parcel.writeString(taskCompleteCallback)
        parcel.writeString(adPlace)
        parcel.writeInt(total)
        parcel.writeTypedList(reward)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FamilyTaskListBean> {
        /** The reward kinds, in the order of the icon and colour arrays. */
        private val TYPES = intArrayOf(1, 2, 3)

        @JvmField
        val moneyIcon = intArrayOf(R.drawable.family_task_money_coin, R.drawable.family_task_money_diamond, R.drawable.family_task_money_exp)

        @JvmField
        val moneyIconGot = intArrayOf(R.drawable.family_task_money_got, R.drawable.family_task_money_got, R.drawable.family_task_money_got)

        @JvmField
        val moneyColor = intArrayOf(R.color.family_task_money_coin, R.color.family_task_money_diamond, R.color.family_task_money_exp)

        /** The index of a reward kind in the arrays above; an unknown kind shows as the first. */
        @JvmStatic
        fun getPositionByType(type: Int?): Int = TYPES.indexOf(type ?: 0).coerceAtLeast(0)

        override fun createFromParcel(parcel: Parcel): FamilyTaskListBean = FamilyTaskListBean(
            parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?, parcel.readInt(), parcel.readInt(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(),
            parcel.createTypedArrayList(FamilyTaskRewardBean.CREATOR)
        )

        override fun newArray(size: Int): Array<FamilyTaskListBean?> = arrayOfNulls(size)
    }
}
