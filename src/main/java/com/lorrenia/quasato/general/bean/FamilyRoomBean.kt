/*
 * Holds one family room entry that Gson fills from snake_case JSON keys and that moves between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order: six strings, then the user list, then the online count.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

data class FamilyRoomBean(
    @SerializedName("room_id")
    val id: String?,
    @SerializedName("deeplink")
    val deeplink: String?,
    @SerializedName("room_name")
    val title: String?,
    @SerializedName("room_cover_img")
    val cover: String?,
    @SerializedName("room_level_img")
    val level: String?,
    @SerializedName("song_name")
    val music: String?,
    @SerializedName("user_list")
    val users: List<UserModel>?,
    @SerializedName("online_user_num")
    val count: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(deeplink)
        writeString(title)
        writeString(cover)
        writeString(level)
        writeString(music)
        // A 0/1 marker tells a null list apart from an empty one; an empty list writes 1 then size
        // 0 and is read back as an empty list, not as null.
        if (users == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(users.size)
            for (user in users) {
                writeParcelable(user, flags)
            }
        }
        writeInt(count)
    }

    companion object CREATOR : Parcelable.Creator<FamilyRoomBean> {
        override fun createFromParcel(source: Parcel): FamilyRoomBean {
            val id = source.readString()
            val deeplink = source.readString()
            val title = source.readString()
            val cover = source.readString()
            val level = source.readString()
            val music = source.readString()
            // Reads the marker written above; with two users the stream holds 1, 2, then two
            // parcelables, so the loop runs twice.
            val users = if (source.readInt() == 0) null else {
                val size = source.readInt()
                ArrayList<UserModel>(size).apply {
                    for (i in 0 until size) {
                        // Resolves each UserModel parcelable with this class's loader.
                        add(source.readParcelable(FamilyRoomBean::class.java.classLoader))
                    }
                }
            }
            val count = source.readInt()
            return FamilyRoomBean(id, deeplink, title, cover, level, music, users, count)
        }

        override fun newArray(size: Int): Array<FamilyRoomBean?> = arrayOfNulls(size)
    }

}
