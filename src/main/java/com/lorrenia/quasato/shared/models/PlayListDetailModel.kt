/*
 * Holds a playlist's details, filled from the JSON keys named by @JsonName, and passes them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order: the thirteen constructor values, then privateStatus. hasRecordShow,
 * createTime and isLike are not written, so a copy rebuilt from a Parcel has their default values.
 * The is...() helpers compare playListType or privateStatus with the codes in the companion object
 * and PlayListPrivateStatus.
 */
package com.lorrenia.quasato.shared.models

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.user.model.UserModel
import json.JsonName

/**
 * 歌单详情model
 */
class PlayListDetailModel(
    @JsonName("playlist_id")
    val playListId: Long,
    @JsonName("name")
    var name: String?,
    @JsonName("user")
    val author: UserModel?,
    @JsonName("desc")
    var desc: String?,
    @JsonName("cover")
    var cover: String?,
    /**
     * 用来标识歌单是否被收藏过
     */
    @JsonName("is_collect")
    var isCollect: Boolean?,
    @JsonName("play_total")
    val playTotal: Int,
    @JsonName("record_total")
    val songTotal: Int,
    @JsonName("like_num")
    var likeNum: Int,
    @JsonName("comment_num")
    var commentNum: Int,
    @JsonName("share_num")
    var shareNum: Int,
    @JsonName("playlist_type")
    val playListType: Int = PLAY_LIST_TYPE_MY_LIKES,
    @JsonName("is_deleted")
    val isDeleted: Boolean? = null,
    var hasRecordShow: Boolean = false
) : Parcelable {
    @JsonName("create_time")
    var createTime: Long? = null

    @JsonName("is_like")
    var isLike: Boolean = false

    /**
     * 歌单类型，0-公开，1-私有
     */
    @JsonName("play_list_private_status")
    var privateStatus: Int = 0

    /**
     * Reads the values in exactly the order writeToParcel writes them. The nullable Booleans come
     * back through readValue, so a null that was written stays null.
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
    parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
        // Read after the thirteen constructor values because writeToParcel writes it last. It is
        // assigned here because it is not a constructor parameter.
        privateStatus = parcel.readInt()
    }

    //是否为普通歌单
    fun isNormalPlayList(): Boolean {
        return this.playListType == PLAY_LIST_TYPE_NORMAL
    }

    //是否为封面歌单
    fun isMyCoversPlayList(): Boolean {
        return this.playListType == PLAY_LIST_TYPE_MY_COVERS
    }

    //是否为点赞列表
    fun isMyLikesPlayList(): Boolean {
        // Returns true for the constructor's default playListType of 3.
        return this.playListType == PLAY_LIST_TYPE_MY_LIKES
    }

    //是否为收藏列表
    fun isPlayListCollect(): Boolean {
        return this.playListType == PLAY_LIST_TYPE_COLLECT
    }

    //是否为歌单私有
    fun isPrivatePlaylist(): Boolean {
        // Only the value 1 counts as private. The default 0 and any unknown code count as not
        // private.
        return this.privateStatus == PlayListPrivateStatus.TYPE_PRIVATE
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(playListId)
        parcel.writeString(name)
        parcel.writeParcelable(author, flags)
        parcel.writeString(desc)
        parcel.writeString(cover)
        // writeValue records null as well as true or false, which matches the readValue cast in
        // the Parcel constructor.
        parcel.writeValue(isCollect)
        parcel.writeInt(playTotal)
        parcel.writeInt(songTotal)
        parcel.writeInt(likeNum)
        parcel.writeInt(commentNum)
        parcel.writeInt(shareNum)
        parcel.writeInt(playListType)
        parcel.writeValue(isDeleted)
        parcel.writeInt(privateStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PlayListDetailModel> {
        // play_list_type字段：
        // 4-收藏歌单
        // 3-点赞歌单
        // 2-封面
        // 1-普通
        // (可为空,默认为PLAY_LIST_TYPE_MY_LIKES)
        private const val PLAY_LIST_TYPE_COLLECT = 4
        private const val PLAY_LIST_TYPE_MY_LIKES = 3
        private const val PLAY_LIST_TYPE_MY_COVERS = 2
        private const val PLAY_LIST_TYPE_NORMAL = 1
        private const val PLAY_LIST_TYPE_NONE = 3

        override fun createFromParcel(parcel: Parcel): PlayListDetailModel {
            return PlayListDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayListDetailModel?> {
            // Returns an array of nulls of the requested size, which the framework fills.
            return arrayOfNulls(size)
        }
    }
}
