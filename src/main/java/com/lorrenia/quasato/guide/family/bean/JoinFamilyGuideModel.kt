/*
 * Holds the JSON-mapped settings and content for a join-family guide popup and lets it travel
 * through an Android Parcel. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order as constructor arguments, so adding,
 * removing or reordering a field means changing both methods together. The family list is written
 * as a presence flag, then a count, then each element, so null and empty lists survive the round
 * trip as different values.
 */
package com.lorrenia.quasato.guide.family.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import json.SerializedName

class JoinFamilyGuideModel(
    @SerializedName("no_need_join_family")
    var noNeedJoinFamily: Boolean = false,

    /**
     * 显示公会加入引导的间隔期
     */
    @SerializedName("cooldown")
    var cooldown: Int = 0,

    /**
     * 一个用户可以收到加入公会引导的次数
     */
    @SerializedName("show_times")
    var showTimes: Int = 0,

    /**
     * 弹层标题
     */
    @SerializedName("title")
    var title: String? = null,

    /**
     * 弹层描述
     */
    @SerializedName("desc")
    var desc: String? = null,

    /**
     * 按钮展示
     */
    @SerializedName("button")
    var button: String? = null,

    /**
     * 家族列表
     */
    @SerializedName("family_list")
    var familyList: List<FamilyInfoBean>? = null,

    /**
     * 加入公会的提示
     */
    @SerializedName("join_tips")
    var joinTips: String? = null,

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (noNeedJoinFamily) 1 else 0)
        parcel.writeInt(cooldown)
        parcel.writeInt(showTimes)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(button)
        // A null list writes only 0. A non-null list writes 1, its size, then each bean, so two
        // families give 1, 2, bean, bean, and an empty list gives 1, 0 and is read back as an
        // empty list rather than null.
        familyList.let { list ->
            if (list == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(list.size)
                list.forEach {
                    parcel.writeParcelable(it, flags)
                }

            }
        }
        parcel.writeString(joinTips)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<JoinFamilyGuideModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): JoinFamilyGuideModel {
            return JoinFamilyGuideModel(
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                run {
                    // This flag is the 1 or 0 written before the list and is what keeps null apart
                    // from an empty list.
                    if (parcel.readInt() != 0) {
                        val list = mutableListOf<FamilyInfoBean?>()
                        val size = parcel.readInt()
                        repeat(size) {
                            // The class loader of this class is passed so the parcel can resolve
                            // FamilyInfoBean's creator.
                            val bean = parcel.readParcelable<FamilyInfoBean>(JoinFamilyGuideModel::class.java.classLoader)
                            list.add(bean)
                        }
                        // readParcelable yields nullable items, so they are collected as
                        // FamilyInfoBean? and then cast to the field's type, the cast the
                        // @Suppress above covers.
                        list as List<FamilyInfoBean>
                    } else {
                        null
                    }
                },
                parcel.readString())
        }

        override fun newArray(size: Int): Array<JoinFamilyGuideModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JoinFamilyGuideModel> = Creator()
    }
}
