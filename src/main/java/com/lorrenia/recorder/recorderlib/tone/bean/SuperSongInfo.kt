/*
 * Holds one song's singing-tone settings, filled from JSON through the JsonKey-annotated
 * constructor fields, and carries them between Android components as a Parcelable. writeToParcel
 * and Creator.createFromParcel must handle the fields in the same order, writing each list as a
 * presence flag, a size and then its elements. The user's voice setting goes through
 * validUserSetVoice, which turns 9999 into 0. That value then picks the guide vocal tone in
 * getSuperGuideVocalInfo and the instrumental URL in getInstrumentalInfo. The built guide vocal
 * path is cached in a private field that is not parcelled or compared, so each new or unparcelled
 * instance builds it on first use.
 */
package com.lorrenia.recorder.recorderlib.tone.bean

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.quasato.app.model.Guide
import com.quasato.app.model.GuideVocalTone
import com.quasato.app.model.Instrumental
import com.quasato.app.model.LyricPartTone
import com.quasato.app.model.MidiInfo
import com.quasato.app.model.SongToneRange

import guidevocal.GuidePathFactory
import guidevocal.GuideVocalToneFinder
import guidevocal.VocalPathInfo

import json.JsonKey

import java.util.ArrayList

@Keep
data class SuperSongInfo(@JsonKey("title") val title: String?, @JsonKey("artist") val artist: String?,
                         @JsonKey("song_id")
                         val songId: String,
                         @JsonKey("is_super_sing")
                         val isSuperSing: Boolean,
                         //难度
                         @JsonKey("difficulty_level")
                         val difficultyLevel: Int = -1,
                         @JsonKey("user_set_voice")
                         var userSetVoice: Int,
                         @JsonKey("song_tone_range")
                         val songToneRange: SongToneRange?,
                         @JsonKey("song_tones")
                         val tryVocalToneList: List<GuideVocalTone>?,
                         @JsonKey("tone_lyric")
                         val lyricPartTone: LyricPartTone?,
                         @JsonKey("midi_info")
                         val midiInfo: MidiInfo?,
                         @JsonKey("guide_vocal_tones")
                         val guideVocalToneList: List<GuideVocalTone>?,
                         //大于0时用作引导歌声的版本，否则用 10000+tone
                         @JsonKey("guide_default_version")
                         var guideDefaultVersion: Long,
                         //伴奏信息
                         @JsonKey("instrumental")
                         val instrumental: Instrumental) : Parcelable {


    /**
     * Returns 0 because nothing written to the parcel needs special marshalling flags, such as
     * file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Compares every constructor field one by one. The cached guideVocalPathInfo is left out, so
     * two instances that differ only in their cache are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuperSongInfo) return false

        if (title != other.title) return false
        if (artist != other.artist) return false
        if (songId != other.songId) return false
        if (isSuperSing != other.isSuperSing) return false
        if (difficultyLevel != other.difficultyLevel) return false
        if (userSetVoice != other.userSetVoice) return false
        if (songToneRange != other.songToneRange) return false
        if (tryVocalToneList != other.tryVocalToneList) return false
        if (lyricPartTone != other.lyricPartTone) return false
        if (midiInfo != other.midiInfo) return false
        if (guideVocalToneList != other.guideVocalToneList) return false
        if (guideDefaultVersion != other.guideDefaultVersion) return false
        if (instrumental != other.instrumental) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, in the same order, using the multiplier 31.
     * Each null field adds 0, so equal objects always hash equally.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (artist?.hashCode() ?: 0)
        result = 31 * result + songId.hashCode()
        result = 31 * result + isSuperSing.hashCode()
        result = 31 * result + difficultyLevel
        result = 31 * result + userSetVoice
        result = 31 * result + (songToneRange?.hashCode() ?: 0)
        result = 31 * result + (tryVocalToneList?.hashCode() ?: 0)
        result = 31 * result + (lyricPartTone?.hashCode() ?: 0)
        result = 31 * result + (midiInfo?.hashCode() ?: 0)
        result = 31 * result + (guideVocalToneList?.hashCode() ?: 0)
        result = 31 * result + guideDefaultVersion.hashCode()
        result = 31 * result + instrumental.hashCode()
        return result
    }

    override fun toString(): String {
        return "SuperSongInfo(title=$title, artist=$artist, songId=$songId, isSuperSing=$isSuperSing," +
                " difficultyLevel=$difficultyLevel, userSetVoice=$userSetVoice, songToneRange=$songToneRange," +
                " tryVocalToneList=$tryVocalToneList, lyricPartTone=$lyricPartTone, midiInfo=$midiInfo, " +
                "guideVocalToneList=$guideVocalToneList, guideDefaultVersion=$guideDefaultVersion, instrumental=$instrumental)"
    }


    /**
     * The write order here must match the read order in Creator.createFromParcel, so adding or
     * moving a field means changing both. For each list it writes 0 when the list is null, or else
     * 1, the size and each element. This keeps an empty list (1, 0) distinct from null (0).
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(artist)
        dest.writeString(songId)
        dest.writeInt(if (isSuperSing) 1 else 0)
        dest.writeInt(difficultyLevel)
        dest.writeInt(userSetVoice)
        dest.writeParcelable(songToneRange, flags)
        if (tryVocalToneList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tryVocalToneList.size)
            for (i in tryVocalToneList) {
                dest.writeParcelable(i, flags)
            }
        }
        dest.writeParcelable(lyricPartTone, flags)
        dest.writeParcelable(midiInfo, flags)
        if (guideVocalToneList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(guideVocalToneList.size)
            for (i in guideVocalToneList) {
                dest.writeParcelable(i, flags)
            }
        }
        dest.writeLong(guideDefaultVersion)
        dest.writeParcelable(instrumental, flags)
    }


    /**
     * Cache for getSuperGuideVocalInfo. It is excluded from equals, hashCode and the parcel.
     */
    private var guideVocalPathInfo: VocalPathInfo? = null

    /**
     * Rebuilds the path when there is none yet, when it is not ready, or when it was built for a
     * different voice than validUserSetVoice; otherwise it returns the cached one. A rebuild looks
     * up the tone for that voice in guideVocalToneList and, if the match is valid, wraps its audio
     * file, tone and version in a Guide.
     */
    fun getSuperGuideVocalInfo(context: Context): VocalPathInfo? {
        if (guideVocalPathInfo == null || guideVocalPathInfo?.isReady?.not() == true || guideVocalPathInfo?.voice != validUserSetVoice) {
            val find = GuideVocalToneFinder.find(validUserSetVoice, guideVocalToneList)
            var guidePathInfo: Guide? = null
            //找到可用的
            if (find?.isValid() == true)
                guidePathInfo = Guide().apply {
                    setUrl(find.audioFile)
                    setTone(find?.tone ?: 0)
                    // When guideDefaultVersion is positive, it is the version; otherwise the
                    // version is 10000 plus the tone. For example, a default version of 25 gives
                    // 25, while 0 with tone 3 gives 10003.
                    setVersion(if (guideDefaultVersion > 0) guideDefaultVersion else 10000L + (find?.tone ?: 0))
                }
            // Runs even when no valid tone was found, passing a null Guide, and whatever the
            // factory returns is cached.
            guideVocalPathInfo = GuidePathFactory.create(context, validUserSetVoice, guidePathInfo)
        }
        return guideVocalPathInfo
    }


    /**
     * 获取有效的用户设置（9999 视为 0）
     */
    val validUserSetVoice: Int
        get() = if (userSetVoice == 9999) 0 else userSetVoice


    /**
     *  获取伴奏的地址以及存储的名称
     *  用url来取名
     * @return Pair<String,String>? first url second 本地存储名称
     */
    fun getInstrumentalInfo(): Pair<String, String>? {
        if (instrumental != null) {
            // The URL depends on both isSuperSing and the effective voice, with 9999 already
            // mapped to 0.
            val originalUrl = instrumental.getUrl(isSuperSing, validUserSetVoice)
            // Uses the last path segment of the URL as the file name, e.g. "song.mp3" from
            // ".../a/song.mp3".
            val fileName = Uri.parse(originalUrl).lastPathSegment
            val v = instrumental.version

            // Gives null when the URL is empty, the name is missing or is the literal text "null",
            // or the version is 0 or negative.
            if (originalUrl.isNullOrEmpty() || fileName.isNullOrEmpty() || fileName == "null" || v <= 0) {
                return null
            }
            // Puts the version before the file name, so version 3 of "song.mp3" is stored as
            // "3_song.mp3", and a new version gets a new local name.
            return Pair(originalUrl, "${v}_$fileName")
        } else return null
    }


    /**
     * Reads fields in the order writeToParcel writes them, resolving nested Parcelables with
     * SuperSongInfo's class loader. songId, instrumental and every list element are unwrapped with
     * !!, so a null in any of them throws NullPointerException.
     */
    class Creator : Parcelable.Creator<SuperSongInfo> {
        override fun createFromParcel(parcel: Parcel): SuperSongInfo {
            val title = parcel.readString()
            val artist = parcel.readString()
            val songId = parcel.readString()!!
            val isSuperSing = parcel.readInt() != 0
            val difficultyLevel = parcel.readInt()
            val userSetVoice = parcel.readInt()
            val songToneRange = parcel.readParcelable<SongToneRange>(SuperSongInfo::class.java.classLoader)
            val tryVocalToneList: ArrayList<GuideVocalTone>?
            if (parcel.readInt() == 0) {
                tryVocalToneList = null
            } else {
                val size = parcel.readInt()
                tryVocalToneList = ArrayList(size)
                for (i in 0 until size) {
                    tryVocalToneList.add(parcel.readParcelable<GuideVocalTone>(SuperSongInfo::class.java.classLoader)!!)
                }
            }
            val lyricPartTone = parcel.readParcelable<LyricPartTone>(SuperSongInfo::class.java.classLoader)
            val midiInfo = parcel.readParcelable<MidiInfo>(SuperSongInfo::class.java.classLoader)
            val guideVocalToneList: ArrayList<GuideVocalTone>?
            if (parcel.readInt() == 0) {
                guideVocalToneList = null
            } else {
                val size = parcel.readInt()
                guideVocalToneList = ArrayList(size)
                for (i in 0 until size) {
                    guideVocalToneList.add(parcel.readParcelable<GuideVocalTone>(SuperSongInfo::class.java.classLoader)!!)
                }
            }
            val guideDefaultVersion = parcel.readLong()
            val instrumental = parcel.readParcelable<Instrumental>(SuperSongInfo::class.java.classLoader)!!
            return SuperSongInfo(title, artist, songId, isSuperSing, difficultyLevel, userSetVoice, songToneRange,
                    tryVocalToneList, lyricPartTone, midiInfo, guideVocalToneList, guideDefaultVersion, instrumental)
        }

        override fun newArray(size: Int): Array<SuperSongInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuperSongInfo> = Creator()
    }


}
