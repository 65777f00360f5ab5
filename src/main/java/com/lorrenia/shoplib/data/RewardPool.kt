/*
 * Holds a reward pool's title, description and reward list, and moves them through an Android
 * Parcel by hand. writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order: two strings, a null flag, then, when the list is present, a count followed by each
 * reward's own parcel form. Changing one side without the other shifts every later read.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class RewardPool : Parcelable {
    /**
     * 奖池信息
     *
     * @property title 标题
     * @property description 描述
     * @property rewards 奖励列表
     */
    constructor(title: String?,
                description: String?,
                rewards: List<BlessingBagRewards>?) {
        this.title = title
        this.description = description
        this.rewards = rewards
    }

    @c_2("title")
    val title: String?

    @c_2("desc")
    val description: String?

    @c_2("rewards")
    val rewards: List<BlessingBagRewards>?

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.description)
        val list = this.rewards
        // A 0 flag marks a null list and 1 a present one, so an empty list is written as flag 1
        // and size 0 and reads back as empty, not null.
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            for (rewards in list) {
                // Each reward writes itself inline, so the reader must rebuild them with
                // BlessingBagRewards.CREATOR in the same sequence.
                rewards.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RewardPool> {
        override fun createFromParcel(parcel: Parcel): RewardPool {
            val title = parcel.readString()
            val description = parcel.readString()
            val rewards = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // Presized to the written count, so a size of 3 reads exactly three rewards before
                // the title and description are passed to the constructor.
                ArrayList<BlessingBagRewards>(size).apply {
                    repeat(size) {
                        add(BlessingBagRewards.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return RewardPool(title, description, rewards)
        }

        override fun newArray(size: Int): Array<RewardPool?> {
            return arrayOfNulls(size)
        }
    }
}
