/*
 * Describes one user in a ranking: the user model, level, icon, optional live info and a position
 * index. The index drives three getters that pick rank drawables and a text colour. Fields are
 * flattened to a Parcel in constructor order, so Creator can rebuild them argument by argument.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.user.model.UserModel

class LiveNewTaskUser(
        @c_2("user_info") val userInfo: UserModel?,
        @c_2("level") var currentLevel: Int,
        val icon: String? = "",
        @c_2("live_info") val liveInfo: LiveNewTaskRankLiveInfo? = null,
        var index: Int = 0
): Parcelable {

    /**
     * Index 1 to 3 maps to its own drawable. Any other index, including the default 0, yields
     * null, so callers must handle a missing icon.
     */
    val currentRankingRes: Int?
        @DrawableRes
        get() {
            return when (index) {
                1 -> R.drawable.live_new_task_current_rank_first
                2 -> R.drawable.live_new_task_current_rank_second
                3 -> R.drawable.live_new_task_current_rank_third
                else -> null
            }
        }

    val defaultRankBadge: Int?
        @DrawableRes
        get() {
            return when (index) {
                1-> R.drawable.live_new_task_rank_badge_first
                2-> R.drawable.live_new_task_rank_badge_second
                3-> R.drawable.live_new_task_rank_badge_third
                else -> null
            }
        }

    /**
     * Unlike the drawable getters this never returns null; an index outside 1 to 3 falls back to
     * the shared default text colour.
     */
    val defaultRankTextColor: Int
        @ColorRes
        get() {
            return when (index) {
                1->com.lorrenia.livelib.R.color.live_new_task_rank_text_first
                2 -> com.lorrenia.livelib.R.color.live_new_task_rank_text_second
                3 -> com.lorrenia.livelib.R.color.live_new_task_rank_text_third
                else -> com.lorrenia.common.R.color.common_text_default
            }
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable records the model's class along with its data, which is why Creator
        // hands a class loader to readParcelable.
        out.writeParcelable(userInfo, flags)
        out.writeInt(currentLevel)
        out.writeString(icon)
        // liveInfo sits behind a 0/1 presence flag, between icon and index.
        if (liveInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            liveInfo.writeToParcel(out, flags)
        }
        out.writeInt(index)
    }

    class Creator : Parcelable.Creator<LiveNewTaskUser> {
        override fun createFromParcel(parcl: Parcel): LiveNewTaskUser {
            // Kotlin evaluates these arguments left to right, so the reads follow the write order.
            // The inline flag check has to stay fourth, after icon and before index.
            return LiveNewTaskUser(
                    parcl.readParcelable(LiveNewTaskUser::class.java.classLoader),
                    parcl.readInt(),
                    parcl.readString(),
                    if (parcl.readInt() == 0) null else LiveNewTaskRankLiveInfo.CREATOR.createFromParcel(parcl),
                    parcl.readInt())

        }

        override fun newArray(size: Int): Array<LiveNewTaskUser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveNewTaskUser> = Creator()
    }
}
