/*
 * Holds the state of one singing or video recording session and lets it travel between components
 * as a Parcelable and as JSON through @SerializedName keys. The constructor's filesDir seeds the
 * nested video, audio and chorus-group models and the composed video path, so building an instance
 * with a non-empty filesDir creates that directory on disk. Integer type and the subtype value,
 * passed to StringUtils2.hasFlag, drive the many is* predicates, which in turn choose how scores,
 * time windows and merge ranges are computed. Companion helpers create the output directory and
 * return timestamped file paths. They also map media types to and from their string names.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.audio.parms.SMCiEffect
import com.lorrenia.quasato.audio.parms.SMMultiAllScore
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.general.bean.RecordConfigBean
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.shared.models.Score5dBean
import com.lorrenia.quasato.shared.models.RalviRaScoreModel
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import json.SerializedName
import java.io.File

/**
 * Keep stops shrinking from renaming or removing this class. Only some fields travel through the
 * parcel; others, such as the cut times, AI flags and bpm, come back at their declared defaults
 * after createFromParcel.
 */
@Keep
class RalviRaInfo(
        /**
         * File Dir which to save the resource
         */
        @SerializedName("filesDir")
        var filesDir: String? = null,
        /**
         * media type of this record
         */
        @SerializedName("type")
        var type: Int = 2,

        @SerializedName("mediaInfo")
        var mediaInfo: SMMediaBean? = null
) : Parcelable {

    /**
     * 根据类型标记当前录制视频
     */
    @SerializedName("videoInfo")
    var videoInfo: RalviRaVideoModel = RalviRaVideoModel(filesDir)

    /**
     * 录制音频相关信息，包括背景音乐、人声等信息
     */
    @SerializedName("audioInfo")
    var audioInfo = RalviRaMixAudioInfo(filesDir)

    /**
     * 歌词相关信息
     */
    @SerializedName("lyricInfo")
    var lyricInfo = RalviRaLyricInfo()

    /**
     * 评分数据模型
     */
    @SerializedName("scoreModel")
    var scoreModel: RalviRaScoreModel = RalviRaScoreModel()

    /**
     * 如果是合唱邀请，附带合唱数据
     */
    @SerializedName("chorusInfo")
    var chorusInfo: RalviRaChorusInfo = RalviRaChorusInfo()

    /**
     * Holds the privacy flag; setPrivateStatus and isPrivate only delegate to it.
     */
    @SerializedName("recordEditInfo")
    var recordEditInfo: RalviRaEditInfo = RalviRaEditInfo()

    /**
     * The JSON key differs from the property name, so renaming the key breaks previously saved
     * data.
     */
    @SerializedName("chorusGroupModel")
    var chorusGroupInfo: RalviRaChorusGroupInfo = RalviRaChorusGroupInfo(filesDir)

    /**
     * Evaluated once at construction, so it embeds the creation timestamp, and it is null when
     * filesDir is null or empty or the directory cannot be made.
     */
    @SerializedName("composedVideoOutputFilePath")
    var composedVideoOutputFilePath: String? = createDirAndComposedVideoOutputPath(filesDir)

    @SerializedName("isFreeStyle")
    var isFreeStyle: Boolean = false

    /**
     * Compared literally with "audio" and "video" by isAudioRecordType and isVideoRecordType; any
     * other value makes both false.
     */
    @SerializedName("recordType")
    var recordType: String = "audio"

    @SerializedName("draftId")
    var draftId: Long = 0

    @SerializedName("logRecordParams")
    var logRecordParams: SongLogRecordParams? = null

    /**
     * Flags read through StringUtils2.hasFlag: 1 feeds isSoloClipMediaType, 4 isSoloAllowDuet and
     * 8 isTemplatePublish.
     */
    @SerializedName("subtype")
    var subtype: Int = 0

    /**
     * A JVM-transient field, so serializers that honour that modifier skip it, yet writeToParcel
     * still writes it and the parcel constructor reads it back.
     */
    @Transient
    var selectStickList: ArrayList<String>? = null

    @SerializedName("screen_record")
    private var screenRecordInfo: RalviRaScreenInfo? = null

    @SerializedName("song_template")
    var songTemplateInfo: SongTemplateInfo? = null

    @SerializedName("isEnableAEC")
    var isEnableAEC: Boolean = false

    @SerializedName("isRecord")
    var isRecord: Boolean = true

    @SerializedName("isTempDraft")
    var isTempDraft: Boolean = false

    @SerializedName("rating_guides")
    var ratingGuides: RecordConfigBean.RatingGuides? = null

    /**
     * isSupportCiEffect needs this above 0, so the default of 0 leaves the effect unsupported.
     */
    @SerializedName("bpm")
    var bpm = 0 // 歌曲的BPM

    /**
     * Types 5, 6, 12 and 13 are the join types in getMediaTypeByString. For them the recording's
     * startRecordingId is preferred and its id is the fallback; all other types use the id
     * directly.
     */
    val activityStartRecordingId: String?
        get() = when {
            type == 5
                    || type == 6
                    || type == 12
                    || type == 13
            -> mediaInfo?.recording?.startRecordingId ?: mediaInfo?.recording?.id
            else -> mediaInfo?.recording?.id
        }

    /**
     * Skips 0, creates the list on first use and ignores duplicates by string value, so adding 42
     * twice leaves ["42"].
     */
    fun addSelectStickId(stickId: Long) {
        val longString = stickId.toString()
        if (stickId != 0L) {
            if (selectStickList == null || selectStickList?.contains(longString) == false) {
                if (selectStickList == null) {
                    selectStickList = ArrayList()
                }
                selectStickList!!.add(longString)
            }
        }
    }

    /**
     * Adds the vocal end to the BGM start, with missing parts counting as 0; BGM start 10000 and
     * vocal end 30000 give 40000.
     */
    fun getAiVoiceUploadEndTime(): Long {
        return (audioInfo.audioBGM?.startTime ?: 0L) + (audioInfo.audioVocal?.endTime ?: 0L)
    }

    /**
     * Clip recordings, subtype flag 1, start at the BGM start; all others start at the lyric
     * start.
     */
    fun getAiVoiceUploadStartTime(): Long {
        return if (isSoloClipMediaType) audioInfo.audioBGM?.startTime ?: 0L else lyricInfo.startTime
    }

    @SerializedName("supportAiVoice")
    var supportAiVoice: Boolean = false

    @SerializedName("supportAiGrade")
    var supportAiGrade: Boolean = false

    /**
     * Precedence is AI record first, then a valid cut range (end after start), then the base score
     * model. In the cut case a missing cutCalScoreInfo yields null rather than falling back.
     */
    val grade: Int?
        get() = if (isAiRecord) {
            scoreModel.aiGrade
        } else if (cutEndTime > cutStartTime) {
            cutCalScoreInfo?.grade
        } else scoreModel.grade

    /**
     * Same precedence as grade, but a missing cutCalScoreInfo falls back to scoreModel.score. For
     * example, cutStartTime 5000 with cutEndTime 20000 uses the cut score when it exists.
     */
    val score: Int
        get() = if (isAiRecord) {
            scoreModel.aiScore
        } else if (cutEndTime > cutStartTime) {
            cutCalScoreInfo?.score ?: scoreModel.score
        } else scoreModel.score

    /**
     * Returns null whenever supportAiGrade is false, even for AI records. Otherwise it follows the
     * AI, cut and base precedence used by grade and score.
     */
    val sMMultiAllScore: SMMultiAllScore?
        get() = if (!supportAiGrade) {
            null
        } else if (isAiRecord) {

            Score5dBean.transformMultiAllScore(scoreModel.score5dAi)
        } else if (cutEndTime > cutStartTime) {
            cutCalScoreInfo?.multiAllScore
        } else scoreModel.multiAllScore

    /**
     * Together with cutEndTime this defines the trimmed range. Scores use it only when the end
     * exceeds the start, while isCut only checks that the end is non-zero.
     */
    @SerializedName("cutStartTime")
    var cutStartTime: Long = 0

    @SerializedName("cutEndTime")
    var cutEndTime: Long = 0

    @SerializedName("cut_cal_score_info")
    var cutCalScoreInfo: SongEditPublishPreCutScoreInfo? = null // 裁剪后的评分

    @SerializedName("try_pro_time")
    var tryProTime: Int = 0 // 谛听免费时长

    @SerializedName("try_pro_content")
    var tryProContent: String? = null // 谛听实验文案

    @SerializedName("can_try_pro")
    var canTryPro: Boolean = false

    @SerializedName("smCiEffect")
    var ciEffect: SMCiEffect? = null

    @SerializedName("song_re_record_info")
    var songReRecordInfo: SongReRecordInfo? = null//该歌曲作为二次录制歌曲时，此字段不为空

    /*是否是AI分身*/
    @SerializedName("is_ai_record")
    var isAiRecord: Boolean = false

    @SerializedName("is_use_pro_audit_privilege")
    var isUseProAuditPrivilege: Boolean = false // 是否使用专业审核权益

    @SerializedName("is_use_pro_invite_privilege")
    var isUseProInvitePrivilege: Boolean? = null // 是否使用专业invite权益

    @SerializedName("pro_invite_total_count")
    var proInviteTotalCount: Int? = null // invite总量

    @SerializedName("pro_invite_use_count")
    var proInviteUseCount: Int? = null // 已经使用多少次

    /**
     * The companion doubles as the Parcelable CREATOR. Each path helper returns null when
     * createDir fails. Each file name embeds System.currentTimeMillis, so two calls to the same
     * helper within one millisecond return the same path.
     */
    companion object CREATOR : Parcelable.Creator<RalviRaInfo> {
        @JvmStatic
        fun createDirAndOriginVoiceOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "voice_origin${System.currentTimeMillis()}.wav").absolutePath
        }

        @JvmStatic
        fun createDirAndOriginVideoOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "video_${System.currentTimeMillis()}_origin.mp4").absolutePath
        }

        @JvmStatic
        fun createChorusGroupVideoFilePath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "chorus_group_video_${System.currentTimeMillis()}.mp4").absolutePath
        }

        @JvmStatic
        fun createChorusGroupConfigUploadFilePath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "chorus_group_config_upload_${System.currentTimeMillis()}.json").absolutePath
        }

        @JvmStatic
        fun createDirAndOriginTempVideoOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "video_temp${System.currentTimeMillis()}_origin.mp4").absolutePath
        }

        @JvmStatic
        fun createDirAndVoiceM4aOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "voice_${System.currentTimeMillis()}_origin.m4a").absolutePath
        }

        @JvmStatic
        fun createDirAndAiVoiceOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "ai_voice_${System.currentTimeMillis()}_origin.mp4").absolutePath
        }

        @JvmStatic
        fun createDirAndDownloadAiVoiceOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "ai_voice_download${System.currentTimeMillis()}_origin.mp4").absolutePath
        }

        @JvmStatic
        fun createDirAndDownloadAiVoiceMergeOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "ai_voice_merge${System.currentTimeMillis()}_origin.mp4").absolutePath
        }

        @JvmStatic
        fun createDirAndAudioOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "audio_${System.currentTimeMillis()}_origin.wav").absolutePath
        }

        @JvmStatic
        fun createDirAndReRecordOriginVoiceOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "re_record_origin_audio_${System.currentTimeMillis()}_origin.wav").absolutePath
        }

        @JvmStatic
        fun createDirAndReRecordVoiceOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "re_record_audio_${System.currentTimeMillis()}_origin.wav").absolutePath
        }

        @JvmStatic
        fun createDirAndReRecordMergeVoiceOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "re_record_audio_merge_${System.currentTimeMillis()}_origin.wav").absolutePath
        }

        @JvmStatic
        fun createDirAndComposedAudioOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "audio_${System.currentTimeMillis()}.m4a").absolutePath
        }

        @JvmStatic
        fun createDirAndComposedVideoOutputPath(fileDir: String?): String? {
            if (!createDir(fileDir)) {
                return null
            }
            return File(fileDir, "video_${System.currentTimeMillis()}.mp4").absolutePath
        }

        // Returns whether the directory already exists or could be created.
        @JvmStatic
        private fun createDir(fileDir: String?): Boolean {
            if (fileDir == null || fileDir.isEmpty()) {
                return false
            }

            val dirFile = File(fileDir)
            return (dirFile.exists() && dirFile.isDirectory) || FileUtils.mkdirs(dirFile)
        }

        /**
         * Unknown strings map to 2, the same value as "audio". Plain "audio" becomes 5, the value
         * for "audio_collab_join", only when mediaSubtype is 2, and the default subtype of 0 keeps
         * it at 2.
         */
        @JvmStatic
        fun getMediaTypeByString(mediaTypeStr: String, mediaSubtype: Int? = 0): Int {
            return when (mediaTypeStr) {
                "audio_freestyle" -> 7
                "video_freestyle" -> 8
                "video_native" -> 1
                "audio_collab_invite" -> 3
                "video_collab_invite" -> 4
                "audio_collab_join" -> 5
                "video_collab_join" -> 6
                "audio" -> if (mediaSubtype == 2) 5 else 2
                "audio_collab_group_invite" -> 10
                "video_collab_group_invite" -> 11
                "audio_collab_group_join" -> 12
                "video_collab_group_join" -> 13
                "hook" -> 0
                else -> 2
            }
        }

        // Maps video chorus and freestyle types to their audio counterparts; solo video stays as is.
        @JvmStatic
        fun convertMediaTypeToAudio(type: Int): Int {
            return when (type) {
                4 -> 3
                6 -> 5
                8 -> 7
                1 -> 1
                else -> type
            }
        }

        /**
         * Delegates to the secondary constructor, which must read fields in exactly the order
         * writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): RalviRaInfo {
            return RalviRaInfo(parcel)
        }

        override fun newArray(size: Int): Array<RalviRaInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Requires both an "audio" recordType and subtype flag 8, so a video recordType never counts
     * as a template publish.
     */
    fun isTemplatePublish() = isAudioRecordType() && StringUtils2.hasFlag(subtype, 8)

    @SerializedName("player_list")
    var playerList: String = ""

    @SerializedName("midi_song")
    var midiSong: Boolean = true

    @SerializedName("clipVocalDuration")
    var clipVocalDuration: Int = 30000

    @SerializedName("clipVocalRate")
    var clipVocalRate: Float = 0.45f

    @SerializedName("clipVocalLoudness")
    var clipVocalLoudness: Double = -40.0

    /**
     * Reverses getMediaTypeByString, with unknown types giving "". The round trip is not exact:
     * "audio" with subtype 2 becomes 5, which maps back to "audio_collab_join".
     */
    fun getMediaTypeString() = when (type) {
        2 -> "audio"
        1 -> "video_native"
        0 -> "hook"
        3 -> "audio_collab_invite"
        5 -> "audio_collab_join"
        4 -> "video_collab_invite"
        6 -> "video_collab_join"
        10 -> "audio_collab_group_invite"
        11 -> "video_collab_group_invite"
        12 -> "audio_collab_group_join"
        13 -> "video_collab_group_join"
        7 -> "audio_freestyle"
        8 -> "video_freestyle"
        else -> ""
    }

    val songType: String
        get() = mediaInfo?.song?.songType ?: "song"

    val isAudioChorusGroupInvite: Boolean
        get() = type == 10
    val isAudioChorusGroupJoin: Boolean
        get() = type == 12
    val isAudioChorusGroup: Boolean
        get() = isAudioChorusGroupInvite || isAudioChorusGroupJoin
    val isVideoChorusGroupInvite: Boolean
        get() = type == 11
    val isVideoChorusGroupJoin: Boolean
        get() = type == 13
    /**
     * Checks the same two types as isChorusGroupVideo.
     */
    val isVideoChorusGroup: Boolean
        get() = type == 13 || type == 11
    val isChorusGroup: Boolean
        get() = isChorusGroupJoin || isChorusGroupInvite
    val isChorusGroupVideo: Boolean
        get() = isVideoChorusGroupInvite || isVideoChorusGroupJoin
    val isChorusGroupInvite: Boolean
        get() = isAudioChorusGroupInvite || isVideoChorusGroupInvite
    val isChorusGroupJoin: Boolean
        get() = isAudioChorusGroupJoin || isVideoChorusGroupJoin
    val isAudioChorusInvite: Boolean
        get() = type == 3
    val isAudioChorusJoin: Boolean
        get() = type == 5

    /**
     * Unlike getAiVoiceUploadEndTime, this does not add the BGM start offset.
     */
    fun getMergeEndTime(): Long {
        return audioInfo.audioVocal?.endTime ?: 0L
    }

    /**
     * Clip recordings merge from 0, whereas getAiVoiceUploadStartTime starts clips at the BGM
     * start.
     */
    fun getMergeStartTime(): Long {
        return if (isSoloClipMediaType) {
            0
        } else {
            lyricInfo.startTime
        }
    }

    val isVideoChorusInvite: Boolean
        get() = type == 4
    val isVideoChorusJoin: Boolean
        get() = type == 6
    val isChorusInvite: Boolean
        get() = isAudioChorusInvite || isVideoChorusInvite
    val isChorusJoin: Boolean
        get() = isAudioChorusJoin || isVideoChorusJoin
    val isChorus: Boolean
        get() = isChorusInvite || isChorusJoin

    val isSoloHook: Boolean
        get() = type == 0
    val isSoloAudioMediaType: Boolean
        get() = type == 2
    val isSoloVideoMediaType: Boolean
        get() = type == 1
    val isSoloMediaType: Boolean
        get() = isSoloVideoMediaType || isSoloAudioMediaType

    /**
     * Subtype flag 1 marks a clip; canOpenCollabInvite and isSoloAudioAndFullMediaType both need
     * it absent.
     */
    val isSoloClipMediaType: Boolean
        get() = StringUtils2.hasFlag(subtype, 1)

    val  isSoloAllowDuet: Boolean
        get() = isSoloAudioMediaType && StringUtils2.hasFlag(subtype, 4)

    /**
     * Checks the same two types as isSoloMediaType.
     */
    val isFullMode: Boolean
        get() = isSoloAudioMediaType || isSoloVideoMediaType

    val isRecordPoetry: Boolean
        get() {
            return mediaInfo?.song?.isSongPoetry ?: false
        }

    /*
    是否跟唱/回放二次录制的歌曲
    */
    val isSegmentReRecord: Boolean
        get() = songReRecordInfo?.isReRecord == true

    val isAudioFreeStyle: Boolean
        get() = type == 7

    val isVideoFreeStyle: Boolean
        get() = type == 8

    /**
     * Only type 2 without subtype flag 1 qualifies, the same test as isSoloAudioAndFullMediaType.
     * The window runs from the BGM start to the BGM start plus the vocal end, so start 5000 and
     * vocal end 60000 give 5000 to 65000. It reads and parses the lyric file on the calling
     * thread, and a non-positive span, an empty path or a failed parse returns false.
     */
    fun canOpenCollabInvite(): Boolean {
        if (type == 2 && !StringUtils2.hasFlag(subtype, 1)) {
            val startTime = audioInfo.audioBGM?.startTime ?: 0L
            val endTime = (audioInfo.audioVocal?.endTime ?: 0L) + startTime
            if (endTime <= startTime) return false
            val lyricPath = lyricInfo.lyricPath
            if (lyricPath.isNullOrEmpty()) return false
            // This local shadows the lyricInfo property from here to the end of the block.
            val lyricInfo = LyricInfo.fromFile(lyricInfo.lyricPath) ?: return false
            return lyricInfo.includeAllPlayer(startTime, endTime)
        }
        return false
    }

    /**
     * Cut status only checks that the end is non-zero; getRealRecordTime relies on this.
     */
    val isCut: Boolean
        get() = cutEndTime != 0L

    fun isVideoRecordType() = "video" == recordType

    fun isAudioRecordType() = "audio" == recordType

    fun isFreeStyleMediaType() = type == 7 || type == 8

    val isSoloAudioAndFullMediaType: Boolean
        get() = type == 2 && !StringUtils2.hasFlag(subtype, 1)

    /**
     * A cut uses its own length. Otherwise the vocal's duration is used, or end minus start when
     * the duration is 0, so start 2000 and end 32000 give 30000. With no vocal the result is 0.
     */
    fun getRealRecordTime(): Long {
        if (isCut) {
            return cutEndTime - cutStartTime
        }
        val audioVocal = audioInfo.audioVocal ?: return 0
        return audioVocal.duration.let { if (it == 0L) audioVocal.endTime - audioVocal.startTime else it }
    }

    fun setPrivateStatus(isPrivate: Boolean) {
        recordEditInfo.setPrivate(isPrivate)
    }

    fun isPrivate(): Boolean {
        return recordEditInfo.isPrivate()
    }

    /**
     * Drops template info whose id is missing or 0, so later code sees null instead of an empty
     * template.
     */
    fun justAndResetTemplate() {
        var templateId = songTemplateInfo?.templateId ?: 0L
        if (templateId == 0L) {
            songTemplateInfo = null
        }
    }

    /**
     * Needs both a positive id and loaded templateInfo, so an id alone does not count as selected.
     */
    fun hasSelectTemplate(): Boolean {
        val templateId = songTemplateInfo?.templateId ?: 0L
        return templateId > 0 && songTemplateInfo?.templateInfo != null
    }

    fun isSupportCiEffect() : Boolean {
        return bpm > 0
    }

    /**
     * The primary constructor runs first with the parcelled filesDir, so it recreates the
     * directory and the default nested models before the parcelled values replace them. A nested
     * model that reads back as null keeps its filesDir-based default, while scoreModel falls back
     * to a fresh RalviRaScoreModel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readParcelable(SMMediaBean::class.java.classLoader)) {
        (parcel.readParcelable<Parcelable>(RalviRaVideoModel::class.java.classLoader) as? RalviRaVideoModel)?.let {
            videoInfo = it
        }
        (parcel.readParcelable<Parcelable>(RalviRaMixAudioInfo::class.java.classLoader) as? RalviRaMixAudioInfo)?.let {
            audioInfo = it
        }
        (parcel.readParcelable<Parcelable>(RalviRaLyricInfo::class.java.classLoader) as? RalviRaLyricInfo)?.let {
            lyricInfo = it
        }
        scoreModel = parcel.readParcelable(RalviRaScoreModel::class.java.classLoader)
                ?: RalviRaScoreModel()

        (parcel.readParcelable<Parcelable>(RalviRaChorusInfo::class.java.classLoader) as? RalviRaChorusInfo)?.let {
            chorusInfo = it
        }
        (parcel.readParcelable<Parcelable>(RalviRaEditInfo::class.java.classLoader) as? RalviRaEditInfo)?.let {
            recordEditInfo = it
        }
        (parcel.readParcelable<Parcelable>(RalviRaChorusGroupInfo::class.java.classLoader) as? RalviRaChorusGroupInfo)?.let {
            chorusGroupInfo = it
        }
        // This overwrites the timestamped path that the primary constructor just generated.
        composedVideoOutputFilePath = parcel.readString()
        isFreeStyle = parcel.readByte() != 0.toByte()
        // The cast throws on a null string; writeToParcel always writes the non-null recordType.
        recordType = parcel.readString() as String
        draftId = parcel.readLong()
        logRecordParams = parcel.readParcelable(SongLogRecordParams::class.java.classLoader)
        subtype = parcel.readInt()
        selectStickList = parcel.createStringArrayList()
        screenRecordInfo = parcel.readParcelable<Parcelable>(RalviRaScreenInfo::class.java.classLoader) as? RalviRaScreenInfo
        songTemplateInfo = parcel.readParcelable<Parcelable>(SongTemplateInfo::class.java.classLoader) as? SongTemplateInfo
        isEnableAEC = parcel.readByte() != 0.toByte()
        isRecord = parcel.readByte() != 0.toByte()
        isTempDraft = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int = 0

    /**
     * Write order is a contract with the parcel constructor, so any field added here must be read
     * at the same position there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filesDir)
        parcel.writeInt(type)
        parcel.writeParcelable(mediaInfo, flags)
        parcel.writeParcelable(videoInfo, flags)
        parcel.writeParcelable(audioInfo, flags)
        parcel.writeParcelable(lyricInfo, flags)
        parcel.writeParcelable(scoreModel, flags)
        parcel.writeParcelable(chorusInfo, flags)
        parcel.writeParcelable(recordEditInfo, flags)
        parcel.writeParcelable(chorusGroupInfo, flags)
        parcel.writeString(composedVideoOutputFilePath)
        parcel.writeByte(if (isFreeStyle) 1 else 0)
        parcel.writeString(recordType)
        parcel.writeLong(draftId)
        parcel.writeParcelable(logRecordParams, flags)
        parcel.writeInt(subtype)
        // A null list is written as a null marker, which createStringArrayList reads back as null.
        parcel.writeStringList(selectStickList)
        parcel.writeParcelable(screenRecordInfo, flags)
        parcel.writeParcelable(songTemplateInfo, flags)
        parcel.writeByte(if (isEnableAEC) 1 else 0)
        parcel.writeByte(if (isRecord) 1 else 0)
        parcel.writeByte(if (isTempDraft) 1 else 0)
    }

}
