/*
 * Playlist detail model that the serializer fills from ConfigKey fields and that is passed between
 * Android components as a Parcelable. The primary constructor holds the server fields. The body
 * properties (create time, like flag and private status) are set after construction. writeToParcel
 * and the Parcel constructor must read and write the same fields in the same order. The type
 * helpers compare playListType against the constants in the companion. isPrivatePlaylist checks
 * privateStatus.
 */
package com.lorrenia.quasato.playlist.model

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.user.model.UserModel

class PlayListDetailModel(
        @ConfigKey("playlist_id")
        val playListId: Long,

        @ConfigKey("name")
        var name: String?,

        @ConfigKey("user")
        val author: UserModel?,

        @ConfigKey("desc")
        var desc: String?,

        @ConfigKey("cover")
        var cover: String?,

        @ConfigKey("is_collect")
        var isCollect: Boolean?,

        @ConfigKey("play_total")
        val playTotal: Int,

        @ConfigKey("record_total")
        val songTotal: Int,

        @ConfigKey("like_num")
        var likeNum: Int,

        @ConfigKey("comment_num")
        var commentNum: Int,

        @ConfigKey("share_num")
        var shareNum: Int,

        @ConfigKey("playlist_type")
        val playListType: Int = PLAY_LIST_TYPE_NONE,

        @ConfigKey("is_deleted")
        val isDeleted: Boolean? = null,

        var hasRecordShow: Boolean = false,
) : Parcelable {
    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel has null here.
     */
    @ConfigKey(("create_time"))
    var createTime: Long? = null

    /**
     * Also not parcelled; a parcelled copy always comes back with false.
     */
    @ConfigKey("is_like")
    var isLike = false

    @ConfigKey("play_list_private_status")
    var privateStatus: Int = 0

    fun isMyCoversPlayList() = playListType == PLAY_LIST_TYPE_MY_COVERS
    fun isMyLikesPlayList() = playListType == PLAY_LIST_TYPE_MY_LIKES
    fun isNormalPlayList() = playListType == PLAY_LIST_TYPE_NORMAL
    /**
     * Only the value 1 counts as private; 0 (the default) and any other value do not.
     */
    fun isPrivatePlaylist() = privateStatus == 1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(playListId)
        parcel.writeString(name)
        // Author may be null; writeParcelable records null so readParcelable can give it back.
        parcel.writeParcelable(author, flags)
        parcel.writeString(desc)
        parcel.writeString(cover)
        // writeValue is used for the nullable Boolean so that null, true and false all survive the
        // round trip; writeInt could not carry null.
        parcel.writeValue(isCollect)
        parcel.writeInt(playTotal)
        parcel.writeInt(songTotal)
        parcel.writeInt(likeNum)
        parcel.writeInt(commentNum)
        parcel.writeInt(shareNum)
        parcel.writeInt(playListType)
        parcel.writeValue(isDeleted)
        // Written last because the Parcel constructor reads it only after delegating to the
        // primary constructor; moving it would shift every read.
        parcel.writeInt(privateStatus)
    }

    companion object CREATOR : Parcelable.Creator<PlayListDetailModel> {
        private const val PLAY_LIST_TYPE_NONE = 3
        private const val PLAY_LIST_TYPE_NORMAL = 1
        private const val PLAY_LIST_TYPE_MY_COVERS = 2
        private const val PLAY_LIST_TYPE_MY_LIKES = 3
        override fun createFromParcel(parcel: Parcel): PlayListDetailModel {
            return PlayListDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayListDetailModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. hasRecordShow is not
     * parcelled and is always reset to false here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readParcelable(UserModel::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            false
    ) {
        // privateStatus is a body property, not a constructor parameter, so it is restored here
        // after the primary constructor has consumed the other values.
        privateStatus = parcel.readInt()
    }

}
