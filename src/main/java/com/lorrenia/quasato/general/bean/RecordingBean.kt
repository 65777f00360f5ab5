package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.lorrenia.quasato.shared.models.Score5dBean
import he.c_2

/**
 * One recording as the server gives it: its media, cover, counts and how it may be joined.
 * media_type says what it is: "audio", "video_native", "audio_collab_invite",
 * "video_collab_join", "hook", ... A parcel carries it as its JSON.
 */
class RecordingBean : Parcelable {
    @JvmField @c_2("id") var id: String? = null
    @JvmField @c_2("sm_id") var smId: String? = null
    /** The first recording of a duet or collab chain that this one joins. */
    @JvmField @c_2("start_recording_id") var startRecordingId: String? = null
    @JvmField @c_2("song_id") var song_id: String? = null
    /** When the recording was published (seconds); the rank rows and song pages show its date. */
    @JvmField @c_2("publish_time") var publish_time: String? = null
    @JvmField @c_2("user_id") var user_id: String? = null
    @JvmField @c_2("media_type") var media_type: String? = null
    @JvmField @c_2("media_url") var media_url: String? = null
    @JvmField @c_2("cover_image") var cover_image: String? = null
    /** The cover's small size, which the profile's rows prefer. */
    @JvmField @c_2("small_cover_image") var small_cover_image: String? = null
    /** When the profile's owner favourited it (seconds), on their favourites tab. */
    @JvmField @c_2("favorited_at") var favorited_at: String = ""
    /** The address of the recording's backing track, and how many videos use it. */
    @JvmField @c_2("bgm_url") var bgmUrl: String? = null
    @JvmField @c_2("bgm_use_num") var bgmUseNum: Long = 0
    /** The recording's page on the web, which shares link to. */
    @JvmField @c_2("web_url") var web_url: String? = null
    /** The recording's video as an MP4 file, which video shares send. */
    @JvmField @c_2("share_mp4") var shareMP4: String? = null
    @JvmField @c_2("first_frame_image") var first_frame_image: String? = null
    @JvmField @c_2("recording_cover_width") var recordingCoverWidth: Int = 0
    @JvmField @c_2("recording_cover_height") var recordingCoverHeight: Int = 0
    @JvmField @c_2("recording_width") var recordingWidth: Int = 0
    @JvmField @c_2("recording_height") var recordingHeight: Int = 0
    @JvmField @c_2("is_cover_uploaded") var isCoverUploaded: Boolean = false
    @JvmField @c_2("recording_desc") var recording_desc: String? = null
    /** Why the server recommends it, shown in place of the description. */
    @JvmField @c_2("recommend_reason") var recommend_reason: String? = null
    /** The categories the recording is filed under. */
    @JvmField @c_2("categories") var categories: List<Category>? = null
    /** Whether the recording is already in the playlist the user is adding songs to. */
    @JvmField @c_2("in_playlist") var inPlaylist: Boolean = false
    @JvmField @c_2("grade") var grade: String? = null
    @JvmField @c_2("views") var views: Long = 0
    @JvmField @c_2("likes") var likes: Long = 0
    /** Whether the current user likes it. */
    @JvmField @c_2("is_like") var isLike: Boolean = false
    @JvmField @c_2("joins") var joins: String? = null
    /** The avatars of the first singers who joined this duet (the recommended duets' rows show three). */
    @JvmField @c_2("joined_user_icon_list") var joinedUserIconList: List<String>? = null
    @JvmField @c_2("is_public") var is_public: Boolean = true
    @JvmField @c_2("play_count") var play_count: Int? = null
    @JvmField @c_2("comment_status") var comment_status: Int = 0
    @JvmField @c_2("has_pined") var has_pined: Boolean = false
    @JvmField @c_2("has_favored") var has_favored: Boolean = false
    @JvmField @c_2("is_allow_download") var isAllowDownload: Boolean = false
    @JvmField @c_2("solo_allow_duet") var soloAllowDuet: Boolean = false
    @JvmField @c_2("score_5d") var score5d: Score5dBean? = null
    @JvmField @c_2("chorus_group_audio_template") var chorusGroupAudioTemplateBean: ChorusGroupAudioTemplateBean? = null
    /** The audio template a template post was made with (its covers). */
    @JvmField @c_2("audio_template") var templateBean: com.lorrenia.quasato.audio.SMAudioTemplateBean? = null
    /** The template resources (their links) a template post was made with. */
    @JvmField @c_2("template_res") var templateInfoList: List<PublishRecordingTemplateInfo>? = null
    /** Where the recording's lyric starts in its song. */
    @JvmField @c_2("lyric_start") var lyricStartTime: Long = 0
    /** The collab group this recording opens or joins: whether it still takes joins, who joined and how many. */
    @JvmField @c_2("collab_group_extra") var collabGroupExtra: CollabGroupExtra? = null
    /** The part (player) the singer took in a duet; null for a solo. */
    @JvmField @c_2("player") var player: Int? = null
    /** The recording's length. */
    @JvmField @c_2("duration") var duration: Long = 0
    /** Where the recording's sound starts in its song, in seconds (the BGM pickers play from there). */
    @JvmField @c_2("sound_start_time") var soundStartTime: Int = 0

    var recordingDesc: String?
        get() = recording_desc
        set(value) { recording_desc = value }

    /** Video recordings: every media type that starts with "video". */
    @get:JvmName("isVideoMedia")
    val isVideo: Boolean
        get() = media_type?.startsWith("video") == true

    fun isVideo(): Boolean = isVideo

    /** A template post: a recording made with an audio template (its covers play as its video). */
    fun isTemplatePublish(): Boolean = templateBean != null

    /** An invitation that others join (audio or video). */
    @get:JvmName("isCollabInviteMedia")
    val isCollabInvite: Boolean
        get() = media_type == "audio_collab_invite" || media_type == "video_collab_invite"

    fun isCollabInvite(): Boolean = isCollabInvite

    @get:JvmName("isCollabJoinMedia")
    val isCollabJoin: Boolean
        get() = media_type == "audio_collab_join" || media_type == "video_collab_join"

    fun isCollabJoin(): Boolean = isCollabJoin

    fun isVideoCollabInvite(): Boolean = media_type == "video_collab_invite"

    val isAudioCollabInvite: Boolean get() = media_type == "audio_collab_invite"

    val isAudioCollabJoin: Boolean get() = media_type == "audio_collab_join"

    val isVideoCollabJoin: Boolean get() = media_type == "video_collab_join"

    /** A duet: an invitation or a join. */
    @get:JvmName("isCollabStyleMedia")
    val isCollabStyle: Boolean
        get() = isCollabInvite || isCollabJoin

    fun isCollabStyle(): Boolean = isCollabStyle

    /** A duet ([isCollabStyle]) under the name the post pages read. */
    val isCollab: Boolean
        get() = isCollabStyle

    @get:JvmName("isChorusMedia")
    val isChorus: Boolean
        get() = isCollabStyle

    fun isChorus(): Boolean = isChorus

    /** A duet sung without video. */
    fun isAudioChorus(): Boolean = isChorus && !isVideo

    /** A published recording can go into a playlist; an invite that waits for its partner can't. */
    fun isSupportAddPlayList(): Boolean = !id.isNullOrEmpty() && !isCollabInvite

    /** A solo that others may still sing with. */
    fun isSoloAllowDuet(): Boolean = soloAllowDuet && !isCollabStyle

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RecordingBean> {
        override fun createFromParcel(source: Parcel): RecordingBean =
            Gson().fromJson(source.readString(), RecordingBean::class.java) ?: RecordingBean()

        override fun newArray(size: Int): Array<RecordingBean?> = arrayOfNulls(size)
    }
}
