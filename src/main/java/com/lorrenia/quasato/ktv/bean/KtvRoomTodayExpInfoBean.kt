/*
 * Nested Parcelable data classes holding a day's exp counters and reward details, with each
 * property tagged with a ConfigKey name and given a default so construction with no arguments
 * works; the rewards part can also flatten its descriptions into one string.
 */
package com.lorrenia.quasato.ktv.bean

import annotations.ConfigKey
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class KtvRoomTodayExpInfoBean(@ConfigKey("exp") var exp: Exp? = null,
                                   @ConfigKey("rewards") var rewards: RewardsBean? = null) : Parcelable {

    /**
     * Reward entries nest inside this class, so the whole rewards tree is written to and read from
     * a Parcel together.
     */
    @Parcelize
    data class RewardsBean(@ConfigKey("reward_box_icon") var rewardBoxIcon: String? = null,
                           @ConfigKey("desc_list") var descList: List<String>? = null,
                           @ConfigKey("rewards_list") var rewardsList: List<Reward>? = null) : Parcelable {

        @Parcelize
        data class Reward(@ConfigKey("reward_icon") var rewardIcon: String? = null,
                          @ConfigKey("reward_name") var rewardName: String? = null,
                          @ConfigKey("reward_desc") var rewardDesc: String? = null) : Parcelable

        // Joins the description lines, one per line.
        fun getDescListStr(): CharSequence? {
            val stringBuffer = StringBuilder()
            // A null descList counts as size 0, so the method returns an empty string rather than
            // null.
            val listSize = descList?.size ?: 0
            descList?.forEachIndexed { index, s ->
                stringBuffer.append(s)
                // The newline goes only between items, so ["a", "b"] yields "a\nb" with no
                // trailing break.
                if (index != listSize - 1) {
                    stringBuffer.append("\n")
                }
            }
            return stringBuffer.toString()
        }

    }

    /**
     * The counters default to 0 and desc defaults to null when no value is given.
     */
    @Parcelize
    data class Exp(@ConfigKey("free") var free: Int = 0,
                   @ConfigKey("cost") var cost: Int = 0,
                   @ConfigKey("total") var total: Int = 0,
                   @ConfigKey("free_limit") var freeLimit: Int = 0,
                   @ConfigKey("cost_limit") var costLimit: Int = 0,
                   @ConfigKey("desc") var desc: String? = null) : Parcelable
}
