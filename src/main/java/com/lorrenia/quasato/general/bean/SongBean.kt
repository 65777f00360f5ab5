package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import he.c_2

/** One song of the catalogue as the server gives it: what it is, how it may be sung, its counts. A parcel carries it as its JSON. */
open class SongBean : Parcelable {
    @JvmField @c_2("id") var id: String? = null
    @JvmField @c_2("title") var title: String? = null
    @JvmField @c_2("artist") var artist: String? = null
    @JvmField @c_2("description") var description: String? = null
    @JvmField @c_2("cover_image") var cover_image: String? = null
    @JvmField @c_2("lyric_url") var lyric_url: String? = null
    @JvmField @c_2("instrumental") var instrumental: String? = null
    @JvmField @c_2("r_info") var rInfo: String? = null
    @JvmField @c_2("duration") var duration: Int = 0
    /** The song's hook (its best-known part), the music pickers' preview: start and end in ms. */
    @JvmField @c_2("hook_start") var hookStart: Long? = null
    @JvmField @c_2("hook_end") var hookEnd: Long? = null
    /** Where the singing starts, in ms (the prelude the feed's play cards skip). */
    @JvmField @c_2("sing_start_time") var sing_start_time: Int? = null
    @JvmField @c_2("sing_count") var sing_count: Int = 0
    @JvmField @c_2("record_count") var recordCount: Long = 0
    @JvmField @c_2("is_vip") var is_vip: Boolean = false
    @JvmField @c_2("token_price") var token_price: Int = 0
    @JvmField @c_2("hd") var hd: Boolean = false
    @JvmField @c_2("show_score") var showScore: Boolean = false
    /** Whether the song's rights no longer let it be played (a profile row greys out and refuses the tap). */
    @JvmField @c_2("song_disable_copyright") var isSongDisableCopyright: Boolean = false
    fun isSongDisableCopyright(): Boolean = isSongDisableCopyright
    /** The song's first lyric lines, as the related songs' rows show them under the title (key guessed: no file names it). */
    @JvmField @c_2("lyric_contents") var lyricContents: List<String>? = null
    @JvmField @c_2("support_correct_audio") var supportCorrectAudio: Boolean = false
    @JvmField @c_2("is_limit_free") var isLimitFree: Boolean = false
    @JvmField @c_2("is_pro") var isPro: Boolean = false
    @JvmField @c_2("support_ai_voice") var supportAiVoice: Boolean? = null
    @JvmField @c_2("is_super_sing") var isSuperSing: Boolean? = null
    @JvmField @c_2("super_sing_difficulty_level") var superSingDifficultyLevel: Int = 0
    @JvmField @c_2("in_collection") var inCollection: Boolean = false
    @JvmField @c_2("show_type") var showType: Int = 0
    @JvmField @c_2("show_desc") var showDesc: String? = null
    @JvmField @c_2("song_type") var songType: String? = null
    @JvmField @c_2("source_from_type") var sourceFromType: Int = 0

    /** The song list the song was picked from (the heartbeat chorus's song tabs set it; its invite sends it). */
    @JvmField var songSource: String? = null

    /** Whether the user is in the collection (the sing pages' name for inCollection). */
    var collected: Boolean
        get() = inCollection
        set(value) { inCollection = value }

    /** Set on the client once an ad has unlocked this VIP song for playing. */
    @JvmField @Transient var isUnlockVipSongPlayad: Boolean = false

    /** Whether this song was shown (and logged) in a list; kept on the client only. */
    @JvmField @Transient var isShow: Boolean = false
    @JvmField @Transient var isLogShow: Boolean = false

    @get:JvmName("isSupoortCorrectAudioValue")
    val isSupoortCorrectAudio: Boolean
        get() = supportCorrectAudio

    fun isSupoortCorrectAudio(): Boolean = supportCorrectAudio

    /** Whether this is a poem to recite (song type "poetry") rather than a song to sing. */
    @get:JvmName("isSongPoetryValue")
    val isSongPoetry: Boolean
        get() = songType == "poetry"

    fun isSongPoetry(): Boolean = isSongPoetry

    constructor()

    /** Reads the JSON that writeToParcel wrote first; a subclass reads its own fields after it. */
    constructor(source: Parcel) {
        val from = Gson().fromJson(source.readString(), SongBean::class.java) ?: return
        SongBean::class.java.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(this, it.get(from)) }
    }

    /** Writes this class's fields only (as JSON), so that a subclass can write its own after them. */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this, SongBean::class.java))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SongBean> {
        override fun createFromParcel(source: Parcel): SongBean = SongBean(source)

        override fun newArray(size: Int): Array<SongBean?> = arrayOfNulls(size)
    }
}
