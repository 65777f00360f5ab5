/*
 * Carries a chorus template's player, player list and two avatar strings, and moves them through
 * Android Parcels. writeToParcel writes the fields and the Parcel constructor reads them back,
 * while CREATOR rebuilds instances from a Parcel; getChorusTemplateBean builds one from a
 * Recordings value instead.
 */
package com.lorrenia.quasato.player.template.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.Recordings
import he.c_2

@Keep
class ChorusTemplateBean(
        @c_2("player")
        val player: Int? = null,
        @c_2("playerList")
        val playerList: List<Int>? = null,
        @c_2("userAvatar")
        val userAvatar: String? = null,
        @c_2("inviteAvatar")
        val inviteAvatar: String? = null
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: player, player list, user avatar, invite
     * avatar; changing the order on only one side would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readArrayList(Int::class.java.classLoader) as? List<Int>,
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(player)
        parcel.writeList(playerList)
        parcel.writeString(userAvatar)
        parcel.writeString(inviteAvatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChorusTemplateBean> {
        override fun createFromParcel(parcel: Parcel): ChorusTemplateBean {
            return ChorusTemplateBean(parcel)
        }

        override fun newArray(size: Int): Array<ChorusTemplateBean?> {
            return arrayOfNulls(size)
        }

        /**
         * Each field falls back to null when recordings or any link in its chain is null, so a
         * null argument gives an all-null bean.
         */
        fun getChorusTemplateBean(recordings: Recordings?): ChorusTemplateBean {
            return ChorusTemplateBean(
                    player = recordings?.recording?.player,
                    playerList = recordings?.playerList,
                    userAvatar = recordings?.user?.avatar,
                    inviteAvatar = recordings?.user_invite?.avatar,
            )
        }
    }
}
