/*
 * Holds the state of one singing challenge game: its config, room status, last and current
 * challenge, ticket status and reward list. Each property carries a c_2 annotation holding a
 * snake_case key. The object is passed through a Parcel by hand. writeToParcel and CREATOR must
 * walk the six fields in the same order, each behind a 0/1 presence flag. parseProto fills the
 * object from a SingingKing proto message, but it sets only the status and the two challenges.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.proto.SingingKing
import he.c_2

data class SingingKingInfo(

        @c_2("conf")
        var configInfo: SingingKingConfigInfo? = null,

        @c_2("status")
        var gameStatus: SingingKingRoomStatus? = null,

        @c_2("last_challenge")
        var lastChallenge: SingingKingChallenge? = null,

        @c_2("cur_challenge")
        var curChallenge: SingingKingChallenge? = null,

        @c_2("ticket_status")
        var ticketStatus: Int? = null,

        @c_2("rewards")
        var rewards: List<SingingKingReward>? = null) : Parcelable {

    /**
     * Every field is written as an int flag, 0 for null or 1 followed by its data.
     * createFromParcel reads in this exact order, so reordering or adding a field here without
     * changing it there shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (configInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            configInfo!!.writeToParcel(parcel, flags)
        }
        if (gameStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gameStatus!!.writeToParcel(parcel, flags)
        }
        if (lastChallenge == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lastChallenge!!.writeToParcel(parcel, flags)
        }
        if (curChallenge == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            curChallenge!!.writeToParcel(parcel, flags)
        }
        if (ticketStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ticketStatus!!)
        }
        if (rewards == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes before the items so the reader knows how many rewards to pull. An
            // empty list writes 1 then 0 and comes back as an empty list, not null.
            parcel.writeInt(rewards!!.size)
            rewards!!.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SingingKingInfo> {
            override fun createFromParcel(parcel: Parcel): SingingKingInfo? {
                // Kotlin evaluates the arguments left to right, so each flag readInt runs just
                // before its own value is read. Both challenges are rebuilt with parcelize's
                // parcelableCreator, while the other objects use their CREATOR fields.
                return SingingKingInfo(
                        if (parcel.readInt() == 0) null else SingingKingConfigInfo.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else SingingKingRoomStatus.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<SingingKingChallenge>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<SingingKingChallenge>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else arrayListOf<SingingKingReward>().apply {
                            val size = parcel.readInt()
                            for (i in 0 until size) {
                                add(SingingKingReward.CREATOR.createFromParcel(parcel))
                            }
                        })
            }

            override fun newArray(size: Int): Array<SingingKingInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Only parts whose has*() check is true are copied, and configInfo, ticketStatus and
         * rewards are always left null. For example, a message with only status set gives
         * gameStatus filled and the five other fields null.
         */
        fun parseProto(item: SingingKing): SingingKingInfo {


            return SingingKingInfo().apply {
                if (item.hasStatus()) {
                    gameStatus = SingingKingRoomStatus().parseProto(item.status)
                }

                if (item.hasCurChallenge()) {
                    curChallenge = SingingKingChallenge().parseProto(item.curChallenge)
                }

                if (item.hasLastChallenge()) {
                    lastChallenge = SingingKingChallenge().parseProto(item.lastChallenge)
                }

                // TODO: 其他字段还没有定义
            }
        }
    }

}
