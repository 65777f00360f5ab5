package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

/**
 * A recording with what the feeds show beside it: its singer, song, the user who invited or
 * shared it, its contest, rankings and duet rewards. A parcel carries it as its JSON.
 */
class Recordings : Parcelable {
    @JvmField @c_2("recording") var recording: RecordingBean? = null
    @JvmField @c_2("user") var user: UserModel? = null
    /** The singer's user id. */
    val userId: String? get() = user?.userID
    @JvmField @c_2("song") var song: SongBean? = null
    /** The song's title, as the lists show it. */
    val songName: String? get() = song?.title
    @JvmField @c_2("user_invite") var user_invite: UserModel? = null
    @JvmField @c_2("shared_by") var shared_by: UserModel? = null
    @JvmField @c_2("start_recording_user") var startRecordingUser: UserModel? = null
    @JvmField @c_2("recording_invite") var recordingInvite: RecordingBean? = null
    @JvmField @c_2("contest") var contest: ContestBean? = null
    @JvmField @c_2("star") var star: StarBean? = null
    @JvmField @c_2("usher") var usher: UsherBean? = null
    @JvmField @c_2("sing_song_rank") var singSongRank: Int = 0
    @JvmField @c_2("rank_tags") var rankTags: List<RecordingRankTagBean> = emptyList()
    @JvmField @c_2("rank_tag_info") var rankTagInfo: RecordingRankTagBean? = null
    @JvmField @c_2("player_list") var playerList: List<Int>? = null
    @JvmField @c_2("pro_invite_remain") var proInviteRemain: ProInviteRemain? = null
    @JvmField @c_2("pro_invite_reward") var proInviteReward: ProInviteReward? = null
    @JvmField @c_2("use_pro_invite_privilege") var useProInvitePrivilege: Boolean = false
    @JvmField @c_2("lyric_start_offset_time") var lyricStartOffsetTime: Long = 0
    @JvmField @c_2("r_info") var rInfo: String? = null
    /** Where a duet of it was started from (a detail page's duet source). */
    @JvmField @c_2("duet_source") var duetSource: String? = null
    /** Whether the server recommends the recording (a profile post's mark). */
    @JvmField @c_2("recommend") var recommend: Boolean = false

    /** The bond between the singer and the viewer that the card shows; null when there is none. */
    @JvmField @c_2("intimacy_info") var intimacyInfo: DetailContentIntimacyInfo? = null
    /** Whether the recording takes comments; null when the server doesn't say (open). */
    @JvmField @c_2("is_comment_open") var isCommentOpen: Boolean? = null

    /** The activities the recording takes part in, shown as its tags. */
    @JvmField @c_2("activity_flag") var activityFlagBean: List<com.lorrenia.quasato.general.bean.tweet.RecordActivityFlagBean>? = null

    /** Whether the feed already showed (and logged) this recording; kept on the client only. */
    @JvmField @Transient var isShow: Boolean = false

    @get:JvmName("isVideoRecording")
    val isVideo: Boolean
        get() = recording?.isVideo() == true

    fun isVideo(): Boolean = isVideo

    /** Keeps a like or unlike of the recording: its flag and its count. */
    fun updateLike(liked: Boolean) {
        val bean = recording ?: return
        if (bean.isLike == liked) return
        bean.isLike = liked
        bean.likes = (bean.likes + if (liked) 1 else -1).coerceAtLeast(0)
    }

    /** Whether the recording is sound only. */
    val isAudio: Boolean
        get() = recording?.media_type?.startsWith("audio") == true

    /** A sound recording that plays with a video: one sung on a group chorus's audio template. */
    fun isAudioVideo(): Boolean = isAudio && recording?.chorusGroupAudioTemplateBean != null

    /** The users of a recording's star ranking. */
    class StarBean : Parcelable {
        @JvmField @c_2("users") var users: List<com.lorrenia.quasato.user.model.AdvanceUserModel?>? = null
        @JvmField @c_2("starlight") var starlight: Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<StarBean> {
            override fun createFromParcel(source: Parcel): StarBean =
                Gson().fromJson(source.readString(), StarBean::class.java) ?: StarBean()

            override fun newArray(size: Int): Array<StarBean?> = arrayOfNulls(size)
        }
    }

    /** The users who brought listeners to a recording, by type. */
    class UsherBean : Parcelable {
        @JvmField @c_2("type") var type: Int = 0
        @JvmField @c_2("users") var users: List<UserModel?>? = null

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<UsherBean> {
            override fun createFromParcel(source: Parcel): UsherBean =
                Gson().fromJson(source.readString(), UsherBean::class.java) ?: UsherBean()

            override fun newArray(size: Int): Array<UsherBean?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Recordings> {
        override fun createFromParcel(source: Parcel): Recordings =
            Gson().fromJson(source.readString(), Recordings::class.java) ?: Recordings()

        override fun newArray(size: Int): Array<Recordings?> = arrayOfNulls(size)

        /** Whether a recording's media type is a sound one ("audio", "audio_collab_join", ...): not a video ("video_*", "hook"). */
        @JvmStatic
        fun isAudioType(mediaType: String?): Boolean = !(mediaType?.startsWith("video") == true || mediaType == "hook")
    }
}
