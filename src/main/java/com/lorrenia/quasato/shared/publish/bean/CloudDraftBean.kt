/*
 * Describes one cloud draft entry, with its song, cover, config and zip file references and their
 * checksums, and passes it between Android components as a Parcelable. A Parcel holds no field
 * names, so writeToParcel and Creator.createFromParcel must handle the fields in the same order.
 * The nullable Int and Boolean fields are written as a presence flag followed by the value, and
 * the score bean is written as a nested Parcelable.
 */
package com.lorrenia.quasato.shared.publish.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.shared.models.Score5dBean
import he.c_2

class CloudDraftBean(
    @c_2("cloud_id")
    val cloudId: Int? = null,

    @c_2("song_name")
    val songName: String? = null,

    @c_2("song_id")
    val songId: String? = null,

    @c_2("grade")
    val grade: String? = null,

    @c_2("cover")
    val cover: String? = null,

    @c_2("config_file")
    val configFile: String? = null,

    @c_2("zip_file")
    val zipFile: String? = null,

    @c_2("config_file_md5")
    val configFileMd5: String? = null,

    @c_2("zip_file_md5")
    val zipFileMd5: String? = null,

    @c_2("created_on")
    val createdOn: Long,

    @c_2("platform")
    var platform: String? = null,

    @c_2("is_video")
    val isVideo: Boolean? = false,

    @c_2("score_5d")
    val score5dBean: Score5dBean? = null
) : Parcelable {
    /**
     * Returns false when platform is null; platform is a var, so the answer can change after
     * construction.
     */
    fun isPlatFormAndroid() = platform == PLATFORM_ANDROID
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudDraftBean> = Creator()
    }

    class Creator : Parcelable.Creator<CloudDraftBean> {
        override fun createFromParcel(parcel: Parcel): CloudDraftBean {
            // A leading 0 means cloudId was null; any other flag means an Int follows, so the
            // sequence 1, 42 reads back as 42.
            val cloudId = if (parcel.readInt() == 0) null else parcel.readInt()
            val songName = parcel.readString()
            val songId = parcel.readString()
            val grade = parcel.readString()
            val cover = parcel.readString()
            val configFile = parcel.readString()
            val zipFile = parcel.readString()
            val configFileMd5 = parcel.readString()
            val zipFileMd5 = parcel.readString()
            val createdOn = parcel.readLong()
            val platform = parcel.readString()
            // Uses the same flag scheme as cloudId, then a second Int where 0 is false and
            // anything else is true; a written null comes back as null, not as the constructor's
            // false default.
            val isVideo = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // Uses this class's loader to resolve the nested Score5dBean class, and returns null
            // when null was written.
            val score5dBean =
                parcel.readParcelable<Score5dBean>(CloudDraftBean::class.java.classLoader)
            // The arguments are positional and must keep the constructor's parameter order.
            return CloudDraftBean(
                cloudId,
                songName,
                songId,
                grade,
                cover,
                configFile,
                zipFile,
                configFileMd5,
                zipFileMd5,
                createdOn,
                platform,
                isVideo,
                score5dBean
            )
        }

        override fun newArray(size: Int): Array<CloudDraftBean?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (cloudId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(cloudId)
        }
        dest.writeString(songName)
        dest.writeString(songId)
        dest.writeString(grade)
        dest.writeString(cover)
        dest.writeString(configFile)
        dest.writeString(zipFile)
        dest.writeString(configFileMd5)
        dest.writeString(zipFileMd5)
        dest.writeLong(createdOn)
        dest.writeString(platform)
        if (isVideo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isVideo) 1 else 0)
        }
        // Writes the class name and contents, or a null marker, which readParcelable in
        // createFromParcel reverses.
        dest.writeParcelable(score5dBean, flags)
    }


}
