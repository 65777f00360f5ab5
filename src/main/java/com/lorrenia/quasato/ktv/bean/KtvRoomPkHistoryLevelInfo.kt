/*
 * Holds a room's PK rank fields, read from JSON keys and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in one fixed
 * order, because a Parcel keeps no field names.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import serialization.ConfigKey

/** A room's PK rank as its PK history shows it: level, stars and totals. */
class KtvRoomPkHistoryLevelInfo : Parcelable {
    @JvmField @ConfigKey("room_id") var roomId: Long = 0L
    @JvmField @ConfigKey("room_cover") var roomCover: String? = null
    @JvmField @ConfigKey("pk_times") var pkTimes: Long = 0L
    @JvmField @ConfigKey("pk_credits") var pkCredits: Long = 0L
    @JvmField @ConfigKey("pk_rate") var pkRate: String? = null
    @JvmField @ConfigKey("level_name") var levelName: String? = null
    @JvmField @ConfigKey("level_image") var levelImage: String? = null
    @JvmField @ConfigKey("total_star_count") var totalStarCount: Int = 0
    @JvmField @ConfigKey("curr_star_count") var currStarCount: Int = 0
    @JvmField @ConfigKey("show_star") var showStar: Boolean = false

    override fun describeContents(): Int = 0

    /**
     * Fields go out in declaration order, and createFromParcel reads them back in the same order
     * and types. Adding, removing or reordering a field means changing both sides together, or
     * every later read lands on the wrong data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(roomId)
        // writeString accepts null and readString returns it, so the nullable text fields keep
        // their null.
        dest.writeString(roomCover)
        dest.writeLong(pkTimes)
        dest.writeLong(pkCredits)
        dest.writeString(pkRate)
        dest.writeString(levelName)
        dest.writeString(levelImage)
        dest.writeInt(totalStarCount)
        dest.writeInt(currStarCount)
        // The Boolean is written as an Int, 1 for true and 0 for false; the reader treats only 1
        // as true.
        dest.writeInt(if (showStar) 1 else 0)
    }

    /**
     * A companion object named CREATOR becomes the class's static CREATOR field, which Android
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<KtvRoomPkHistoryLevelInfo> {
        /**
         * Starts from a default instance and assigns each field in the order writeToParcel wrote
         * them.
         */
        override fun createFromParcel(parcel: Parcel) = KtvRoomPkHistoryLevelInfo().apply {
            roomId = parcel.readLong()
            roomCover = parcel.readString()
            pkTimes = parcel.readLong()
            pkCredits = parcel.readLong()
            pkRate = parcel.readString()
            levelName = parcel.readString()
            levelImage = parcel.readString()
            totalStarCount = parcel.readInt()
            currStarCount = parcel.readInt()
            showStar = parcel.readInt() == 1
        }

        override fun newArray(size: Int): Array<KtvRoomPkHistoryLevelInfo?> = arrayOfNulls(size)
    }
}
