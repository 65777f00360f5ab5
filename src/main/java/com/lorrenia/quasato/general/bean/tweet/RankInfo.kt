package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

/**
 * 兴趣部落分享前排行弹窗
 *
 */
class RankInfo(
    /**
     * 周星榜的用户
     */
    @c_2("users")
    var users: List<UserModel>?,

    /**
     * 弹窗标题
     */
    @c_2("tip")
    var tip: String? = null,
    /**
     * 用户排名
     */

    @c_2("rank_text")
    var rank: String? = null,

    /**
     * 当前用户获得的热度
     */
    @c_2("starlight")
    var starlight: Long,

    /**
     * 当前用户部落key
     */
    @c_2("rank_key")
    var rankKey: String? = null,
) : Parcelable {

    var isRefreshed: Boolean = false

    /** The line under the user's record on a billboard (its rank's description). */
    @c_2("desc")
    var desc: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must mirror createFromParcel: users flag and list, tip, rank, starlight, rankKey, desc.
     * isRefreshed is not written, so it reads back false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The 1/0 flag keeps a null users list apart from an empty one.
        users?.let { users->
            dest.writeInt(1)
            dest.writeInt(users.size)
            for(u in users) {
                dest.writeParcelable(u, flags)
            }
        } ?: dest.writeInt(0)
        dest.writeString(tip)
        dest.writeString(rank)
        dest.writeLong(starlight)
        dest.writeString(rankKey)
        dest.writeString(desc)
    }
    companion object CREATOR : Parcelable.Creator<RankInfo> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): RankInfo {
            val users = if (parcel.readInt()==0) null else {
                Array(parcel.readInt()) { parcel.readParcelable<UserModel>(RankInfo::class.java.classLoader) }.toList()
            }?.toMutableList()
            val tip = parcel.readString()
            val rank = parcel.readString()
            val star = parcel.readLong()
            // rankKey is read inline and desc after it, matching their write positions.
            return RankInfo(users as List<UserModel>?,tip,rank,star,parcel.readString()).apply { desc = parcel.readString() }
        }

        override fun newArray(size: Int): Array<RankInfo?> {
            return arrayOfNulls(size)
        }
    }
}
