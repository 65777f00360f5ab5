/*
 * Holds everything needed to export a recording as a share video: identifiers, song metadata, a
 * cut window in milliseconds, lyric and media file paths, and optional templates and image paths
 * for audio-only recordings. A caller builds it, or starts from emptyBean, and checks it with
 * isValid before use. The cut window counts as the whole recording only when it starts at 0 and
 * ends exactly at durationMillis. The bean moves between components as a Parcelable whose write
 * and read order must match field by field. The three mutable path fields start null, are never
 * parceled and take no part in equals or hashCode, so they come back null after unparceling.
 */
package com.lorrenia.quasato.share.video.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.player.template.bean.ChorusTemplateBean
import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import he.c_2

/**
 *  录音分享视频导出参数集合
 *  single element: 单元素
 *  multiple element: 多元素
 */
@Keep
data class ExportShareVideoParams(
    @c_2("share_from")
    val shareFrom: String,
    @c_2("share_channel")
    val shareChannel: String,
    @c_2("is_audio_record")
    val isAudioRecord: Boolean, // 是否是纯音频录音
    @c_2("is_need_add_water_mark_by_video")
    val isNeedAddWaterMarkByVideo: Boolean, // 是否需要在视频上添加水印
    @c_2("recording_id")
    val recordingId: String, // 录音id
    @c_2("user_sid")
    val userSid: String, // 用户sid
    @c_2("song_name")
    val songName: String?, // 歌名 song name
    @c_2("singer")
    val singer: String?, // 演唱者 sing-by
    @c_2("lyric_start")
    val lyricStartMillis: Long, // 歌词的开始时间
    @c_2("duration_millis")
    val durationMillis: Long, // 录音的总时长 在需要 startCutTimeMillis endCutTimeMillis 时，作为参考，防止不会超出总时长
    @c_2("star_cut_time_millis")
    val starCutTimeMillis: Long, // clip from zero
    @c_2("end_cut_time_millis")
    val endCutTimeMillis: Long,
    @c_2("lyric_path")
    val lyricPath: String, // 歌词文件路径
    @c_2("media_url_path")
    val mediaUrlPath: String,
    @c_2("pag_template")
    val pAGTemplate: PAGTemplate?, // pag 模板
    @c_2("pag_image_path_list")
    val pagImagePathList: List<String>?,
    @c_2("chorus_template_bean")
    val chorusTemplateBean: ChorusTemplateBean?
) : Parcelable {

    // 过程产生的中间文件
    var clipAudioPath: String? = null
    /**
     * Like the other intermediate paths, this is null until assigned and is lost when the bean is
     * parceled; toString shows it, but equals and hashCode ignore it.
     */
    var multipleElementCompoundVideoPath: String? = null // 多元素合成视频
    var mixAudioAndVideoPath: String? = null // 音视频混音

    // is share the whole amount of recording
    fun isShareWholeRecord() = starCutTimeMillis == 0L && endCutTimeMillis == durationMillis

    /**
     * Runs the checks in a fixed order and returns the first failure as (false, message); only
     * when every check passes does it return (true, null). The lyric and media checks look at the
     * file system, so the same bean can pass and later fail if those files are removed.
     */
    fun isValid(): Pair<Boolean, String?> {
        if (recordingId.isEmpty()) {
            return Pair(false, "recordingId is empty")
        }
        if (userSid.isEmpty()) {
            return Pair(false, "userSid is empty")
        }
        // Fails both when the path is empty and when no file exists at it.
        if (lyricPath.isEmpty() || !FileUtils.isFileExist(lyricPath)) {
            return Pair(false, "lyricPath is empty")
        }
        if (mediaUrlPath.isEmpty() || !FileUtils.isFileExist(mediaUrlPath)) {
            return Pair(false, "mediaUrlPath is empty")
        }
        // The PAG template and the image path list are required only for audio-only recordings;
        // for other recordings both may stay null.
        if (isAudioRecord && pAGTemplate == null) {
            return Pair(false, "pAGTemplate is null")
        }
        if (isAudioRecord && pagImagePathList.isNullOrEmpty()) {
            return Pair(false, "pagImagePathList is empty")
        }
        when {
            // Branches are tried top to bottom and the first match returns. With start 0, end 0
            // and duration 0, the reported failure is the end time, not the duration. With start
            // 5000 and end 5000, the failure is the zero-length window. Passing every branch means
            // 0 <= start < end <= duration, with duration above zero.
            starCutTimeMillis < 0 -> {
                return Pair(false, "starCutTimeMillis is invalid")
            }
            endCutTimeMillis <= 0 -> {
                return Pair(false, "endCutTimeMillis is invalid")
            }
            endCutTimeMillis - starCutTimeMillis <= 0 -> {
                return Pair(false, "endCutTimeMillis - starCutTimeMillis is invalid")
            }
            durationMillis <= 0 -> {
                return Pair(false, "durationMillis is invalid")
            }
            endCutTimeMillis > durationMillis -> {
                return Pair(false, "endCutTimeMillis > durationMillis")
            }
        }
        // The channel is checked last, so a bean with both a bad cut window and an empty channel
        // reports only the cut window.
        if (shareChannel.isEmpty()) {
            return Pair(false, "shareChannel is empty")
        }
        return Pair(true, null)
    }

    companion object {
        const val KEY_EXPORT_SHARE_VIDEO_PARAMS = "key_export_share_video_params"

        /**
         * Every string is empty, every number is zero and every optional object is null, so
         * isValid rejects this bean at its first check, recordingId.
         */
        fun emptyBean() = ExportShareVideoParams(
            shareFrom = "",
            shareChannel = "",
            isAudioRecord = false,
            isNeedAddWaterMarkByVideo = false,
            recordingId = "",
            userSid = "",
            songName = "",
            singer = "",
            lyricStartMillis = 0,
            durationMillis = 0,
            starCutTimeMillis = 0,
            endCutTimeMillis = 0,
            lyricPath = "",
            mediaUrlPath = "",
            pAGTemplate = null,
            pagImagePathList = null,
            chorusTemplateBean = null
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ExportShareVideoParams> = Creator()
    }

    class Creator : Parcelable.Creator<ExportShareVideoParams> {
        override fun createFromParcel(parcel: Parcel): ExportShareVideoParams {
            // Reads the values in exactly the order writeToParcel writes them. The !! calls rely
            // on the non-nullable strings having been written non-null, which the constructor
            // types enforce on the writing side. The intermediate paths are not read, so they
            // start null again.
            return ExportShareVideoParams(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(ExportShareVideoParams::class.java.classLoader),
                parcel.createStringArrayList(),
                parcel.readParcelable(ExportShareVideoParams::class.java.classLoader)
                // 中间产物不传递
            )
        }

        override fun newArray(size: Int): Array<ExportShareVideoParams?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Nothing written holds a file descriptor, so no special content flags are reported.
     */
    override fun describeContents(): Int = 0
    /**
     * This write order is the parcel format. Adding, removing or reordering a field needs the same
     * change in createFromParcel, or every later value is read into the wrong slot. Booleans are
     * written as the ints 1 and 0, and a null image list is written so that createStringArrayList
     * reads it back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shareFrom)
        dest.writeString(shareChannel)
        dest.writeInt(if (isAudioRecord) 1 else 0)
        dest.writeInt(if (isNeedAddWaterMarkByVideo) 1 else 0)
        dest.writeString(recordingId)
        dest.writeString(userSid)
        dest.writeString(songName)
        dest.writeString(singer)
        dest.writeLong(lyricStartMillis)
        dest.writeLong(durationMillis)
        dest.writeLong(starCutTimeMillis)
        dest.writeLong(endCutTimeMillis)
        dest.writeString(lyricPath)
        dest.writeString(mediaUrlPath)
        dest.writeParcelable(pAGTemplate, flags)
        dest.writeStringList(pagImagePathList)
        dest.writeParcelable(chorusTemplateBean, flags)
        // 中间产物不传递
    }

    /**
     * Prints each value on its own line and includes the intermediate paths, but leaves out
     * chorusTemplateBean.
     */
    override fun toString(): String {
        return "ExportShareVideoParams(" +
            "\nshareFrom='$shareFrom', " +
            "\nshareChannel='$shareChannel', " +
            "\nisAudioRecord=$isAudioRecord, " +
            "\nisNeedAddWaterMarkByVideo=$isNeedAddWaterMarkByVideo, " +
            "\nrecordingId='$recordingId', " +
            "\nuserSid='$userSid', " +
            "\nsongName=$songName, " +
            "\nsinger=$singer, " +
            "\nlyricStartMillis=$lyricStartMillis, " +
            "\ndurationMillis=$durationMillis, " +
            "\nstarCutTimeMillis=$starCutTimeMillis, " +
            "\nendCutTimeMillis=$endCutTimeMillis, " +
            "\nlyricPath='$lyricPath', " +
            "\nmediaUrlPath='$mediaUrlPath', " +
            "\npAGTemplate=$pAGTemplate, " +
            "\npagImagePathList=$pagImagePathList, " +
            "\nmultipleElementCompoundVideoPath=$multipleElementCompoundVideoPath, " +
            "\nclipAudioPath=$clipAudioPath, " +
            "\nmixAudioAndVideoPath=$mixAudioAndVideoPath)"
    }

    /**
     * Compares the seventeen constructor values one by one and ignores the intermediate paths, so
     * two beans at different export stages still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExportShareVideoParams) return false

        if (shareFrom != other.shareFrom) return false
        if (shareChannel != other.shareChannel) return false
        if (isAudioRecord != other.isAudioRecord) return false
        if (isNeedAddWaterMarkByVideo != other.isNeedAddWaterMarkByVideo) return false
        if (recordingId != other.recordingId) return false
        if (userSid != other.userSid) return false
        if (songName != other.songName) return false
        if (singer != other.singer) return false
        if (lyricStartMillis != other.lyricStartMillis) return false
        if (durationMillis != other.durationMillis) return false
        if (starCutTimeMillis != other.starCutTimeMillis) return false
        if (endCutTimeMillis != other.endCutTimeMillis) return false
        if (lyricPath != other.lyricPath) return false
        if (mediaUrlPath != other.mediaUrlPath) return false
        if (pAGTemplate != other.pAGTemplate) return false
        if (pagImagePathList != other.pagImagePathList) return false
        if (chorusTemplateBean != other.chorusTemplateBean) return false

        return true
    }

    /**
     * Combines the same seventeen values as equals with the usual multiply-by-31 scheme, each null
     * adding 0, so beans that are equal always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = shareFrom.hashCode()
        result = 31 * result + shareChannel.hashCode()
        result = 31 * result + isAudioRecord.hashCode()
        result = 31 * result + isNeedAddWaterMarkByVideo.hashCode()
        result = 31 * result + recordingId.hashCode()
        result = 31 * result + userSid.hashCode()
        result = 31 * result + (songName?.hashCode() ?: 0)
        result = 31 * result + (singer?.hashCode() ?: 0)
        result = 31 * result + lyricStartMillis.hashCode()
        result = 31 * result + durationMillis.hashCode()
        result = 31 * result + starCutTimeMillis.hashCode()
        result = 31 * result + endCutTimeMillis.hashCode()
        result = 31 * result + lyricPath.hashCode()
        result = 31 * result + mediaUrlPath.hashCode()
        result = 31 * result + (pAGTemplate?.hashCode() ?: 0)
        result = 31 * result + (pagImagePathList?.hashCode() ?: 0)
        result = 31 * result + (chorusTemplateBean?.hashCode() ?: 0)
        return result
    }
}
