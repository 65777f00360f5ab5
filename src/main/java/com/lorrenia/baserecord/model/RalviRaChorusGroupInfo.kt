/*
 * Holds the state of a chorus group recording and carries it between Android components as a
 * Parcelable: location, visibility role, join key, several file paths, the joining users and an
 * audio template. Constructing it with a directory derives the upload and video paths from that
 * directory through RalviRaInfo. The Parcel constructor then overwrites those derived paths with
 * the values that were written. writeToParcel and the Parcel constructor must keep the same field
 * order, with filesDir first because it feeds the primary constructor.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.ChorusGroupAudioTemplateBean
import com.lorrenia.quasato.general.bean.GroupUser
import he.c_2

@Keep
class RalviRaChorusGroupInfo(filesDir: String?) : Parcelable {

    @c_2("longitude")
    var longitude: String? = null

    @c_2("latitude")
    var latitude: String? = null

    @c_2("allowRole")
    var allowRole: Int = 0

    @c_2("collabGroupJoinLey")
    var collabGroupJoinKey: String? = null

    @c_2("recordingWithoutBgmPath")
    var recordingWithoutBgmPath: String? = null

    //创建合唱加入群文件下载路径
    @c_2("chorusGroupConfigDownloadFilePath")
    var chorusGroupConfigDownloadFilePath: String? = null

    //创建合唱加入群文件路径
    @c_2("chorusGroupConfigUploadFilePath")
    var chorusGroupConfigUploadFilePath: String? = null

    //创建合唱常见群歌词视频路径
    @c_2("chorusGroupVideoFilePath")
    var chorusGroupVideoFilePath: String? = null

    //加入群的用户
    @c_2("collabGroupJoinUsers")
    var joinUsers: List<GroupUser>? = null

    //加入合唱群录制视频路径
    @c_2("chorusGroupJoinVideoPath")
    var chorusGroupJoinVideoPath: String? = null

    //合唱房的音频模版
    @c_2("chorusGroupAudioTemplateBean")
    var chorusGroupAudioTemplateBean: ChorusGroupAudioTemplateBean? = null

    //文件夹路径
    @c_2("filesDir")
    var filesDir: String? = null

    /**
     * This block runs after the property initializers declared above it, so filesDir keeps the
     * value set here instead of being reset to null. Moving this block above the filesDir
     * declaration would let that initializer wipe the value.
     */
    init {
        //创建合唱群文件上传路径
        this.filesDir = filesDir
        chorusGroupConfigUploadFilePath = RalviRaInfo.createChorusGroupConfigUploadFilePath(this.filesDir)
        chorusGroupVideoFilePath = RalviRaInfo.createChorusGroupVideoFilePath(this.filesDir)
    }

    /**
     * Reads filesDir first so the primary constructor can run, and that constructor recomputes the
     * two derived paths. Those paths are then replaced by the parcelled values, so a copy keeps
     * whatever paths the sender held, even if they changed after construction.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
        longitude = parcel.readString()
        latitude = parcel.readString()
        allowRole = parcel.readInt()
        collabGroupJoinKey = parcel.readString()
        recordingWithoutBgmPath = parcel.readString()
        chorusGroupConfigDownloadFilePath = parcel.readString()
        chorusGroupConfigUploadFilePath = parcel.readString()
        chorusGroupVideoFilePath = parcel.readString()
        joinUsers = parcel.createTypedArrayList(GroupUser.CREATOR)
        chorusGroupJoinVideoPath = parcel.readString()
        chorusGroupAudioTemplateBean = parcel.readParcelable(ChorusGroupAudioTemplateBean::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in exactly the order the Parcel constructor reads; a new field must go in at the same
     * position in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filesDir)
        parcel.writeString(longitude)
        parcel.writeString(latitude)
        parcel.writeInt(allowRole)
        parcel.writeString(collabGroupJoinKey)
        parcel.writeString(recordingWithoutBgmPath)
        parcel.writeString(chorusGroupConfigDownloadFilePath)
        parcel.writeString(chorusGroupConfigUploadFilePath)
        parcel.writeString(chorusGroupVideoFilePath)
        parcel.writeTypedList(joinUsers)
        parcel.writeString(chorusGroupJoinVideoPath)
        parcel.writeParcelable(chorusGroupAudioTemplateBean, flags)
    }


    companion object CREATOR : Parcelable.Creator<RalviRaChorusGroupInfo> {

        /**
         * Maps the numeric role to its text: for example, 3 gives "family". A null role, or any
         * value outside 0 to 4, gives an empty string.
         */
        fun getAllowRoleStr(allowRole: Int?): String {
            return when (allowRole) {
                0 -> "public"
                1 -> "followers"
                2 -> "follow"
                3 -> "family"
                4 -> "private"
                else -> {
                    ""
                }
            }
        }

        override fun createFromParcel(parcel: Parcel): RalviRaChorusGroupInfo {
            return RalviRaChorusGroupInfo(parcel)
        }

        override fun newArray(size: Int): Array<RalviRaChorusGroupInfo?> {
            return arrayOfNulls(size)
        }
    }
}
