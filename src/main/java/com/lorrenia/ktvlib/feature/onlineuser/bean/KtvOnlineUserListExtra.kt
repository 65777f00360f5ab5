/*
 * Bundles the arguments for an online user list (gateway, room, dialog type, seat, uids to filter,
 * initial tab and host-mode flag) and carries them through a Parcel. writeToParcel and the private
 * Parcel constructor must keep exactly the same field order. The nullable set and the nullable
 * Boolean are each preceded by a presence int, so null survives the round trip.
 */
package com.lorrenia.ktvlib.feature.onlineuser.bean

import android.os.Parcel
import android.os.Parcelable

class KtvOnlineUserListExtra(
    var httpGateway: String? = null,
    var roomId: Long = 0,
    var dialogType: Int = 0,
    var seatId: Int = 0,
    var filterUids: Set<Long>? = null,
    var initTab: String? = null,
    var isSetHostMode: Boolean? = false

) : Parcelable {
    companion object {

        const val KEY_ARGS = "key_extra"

        const val ROOM_USER_LIST = 0

        const val INVITE_USER_LIST = 1

        const val ROOM_TYPE_KTV = "ktv"

        @JvmField
        val CREATOR: Parcelable.Creator<KtvOnlineUserListExtra> = object : Parcelable.Creator<KtvOnlineUserListExtra> {
            override fun createFromParcel(source: Parcel): KtvOnlineUserListExtra =
                KtvOnlineUserListExtra(source)

            override fun newArray(size: Int): Array<KtvOnlineUserListExtra?> =
                arrayOfNulls(size)
        }
    }

    private constructor(source: Parcel) : this(
        source.readString(),
        source.readLong(),
        source.readInt(),
        source.readInt(),
        if (source.readInt() == 0) null
        else {
            val len = source.readInt()
            // Reads exactly as many longs as the count before them; a linked set keeps them in the
            // order they were written.
            LinkedHashSet<Long>(len).apply {
                repeat(len) {
                    this.add(source.readLong())
                }
            }
        },
        source.readString(),

        source.run {
            // Example: ints 1 then 0 give false, 1 then 1 give true, and a single 0 gives null.
            if(readInt()==0) null else readInt()!=0
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(httpGateway)
        writeLong(roomId)
        writeInt(dialogType)
        writeInt(seatId)

        // Example: setOf(5, 7) is written as 1, 2, 5L, 7L, while null is written as a single 0.
        filterUids?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeLong(it)
            }
        } ?: parcel.writeInt(0)

        parcel.writeString(initTab)
        // null is written as 0; otherwise 1 followed by the value as 0/1
        isSetHostMode?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }
}
