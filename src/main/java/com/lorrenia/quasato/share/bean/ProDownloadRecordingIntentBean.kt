/*
 * Carries one recording's media, song and publish-template data as a Parcelable, with each field
 * mapped to a JSON name through SerializedName. The companion's convert builds an instance from a
 * TweetBean, turning any missing string into an empty string and any missing number into zero.
 * isValid then checks the required fields. writeToParcel and CREATOR read and write the fields in
 * one fixed order, so a field added to one must be added at the same position in the other.
 */
package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.general.bean.PublishRecordingTemplateInfo
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.player.template.bean.ChorusTemplateBean
import json.SerializedName

@Keep
data class ProDownloadRecordingIntentBean(

        @SerializedName("sid")
        val userSid: String,

        @SerializedName("recording_id")
        val recordingId: String,

        @SerializedName("media_url")
        val mediaUrl: String,

        @SerializedName("media_type")
        val mediaType: String,

        /**
         * 封面图片
         */
        @SerializedName("cover_image")
        val coverImage: String,

        @SerializedName("lyric_start")
        val lyricStart: Long,

        /**
         * 演唱时长
         */
        @SerializedName("duration")
        val duration: Long,

        /**
         * 歌曲id
         */
        @SerializedName("song_id")
        val songId: String,

        @SerializedName("song_name")
        val songName: String,

        @SerializedName("artist_name")
        val artistName: String,

        /**
         * 歌词
         */
        @SerializedName("lyric_url")
        val songLyricUrl: String,

        // 发布作品模版
        @SerializedName("template_info")
        val templateBean: SMAudioTemplateBean? = null,

        @SerializedName("template_res")
        val templateInfoList: List<PublishRecordingTemplateInfo>? = null,

        @SerializedName("player")
        val chorusTemplateBean: ChorusTemplateBean? = null
) : Parcelable {

    /**
     * True only when the recording id, media URL, media type, cover image, song id and lyric URL
     * are non-empty and duration is positive; userSid, songName, artistName, lyricStart and the
     * template fields are never checked. For example, convert(null) gives empty strings and a
     * duration of 0, so the result is false.
     */
    val isValid: Boolean
        get() {
            return recordingId.isNotEmpty()
                    && mediaUrl.isNotEmpty()
                    && mediaType.isNotEmpty()
                    && coverImage.isNotEmpty()
                    && duration > 0
                    && songId.isNotEmpty()
                    && songLyricUrl.isNotEmpty()
                    && songLyricUrl.isNotEmpty()
        }

    /**
     * Zero means the parcel carries no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the eleven plain fields first, then the three template values; createFromParcel reads
     * them back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userSid)
        parcel.writeString(recordingId)
        parcel.writeString(mediaUrl)
        parcel.writeString(mediaType)
        parcel.writeString(coverImage)
        parcel.writeLong(lyricStart)
        parcel.writeLong(duration)
        parcel.writeString(songId)
        parcel.writeString(songName)
        parcel.writeString(artistName)
        parcel.writeString(songLyricUrl)
        // writeParcelable records a null marker when templateBean is null, so readParcelable gets
        // null back on the other side.
        parcel.writeParcelable(templateBean, flags)
        // A 0 or 1 flag comes before the list so null and empty stay distinct: null writes only 0,
        // an empty list writes 1 then a size of 0, and two items write 1, 2 and then both items.
        if (templateInfoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(templateInfoList.size)
            templateInfoList.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeParcelable(chorusTemplateBean, flags)
    }

    companion object {
        // Parcelable
        @JvmField
        val CREATOR: Parcelable.Creator<ProDownloadRecordingIntentBean> = object : Parcelable.Creator<ProDownloadRecordingIntentBean> {
            // Mirrors writeToParcel, reading each value at the same position it was written.
            override fun createFromParcel(parcel: Parcel) = ProDownloadRecordingIntentBean(
                    userSid = parcel.readString(),
                    recordingId = parcel.readString(),
                    mediaUrl = parcel.readString(),
                    mediaType = parcel.readString(),
                    coverImage = parcel.readString(),
                    lyricStart = parcel.readLong(),
                    duration = parcel.readLong(),
                    songId = parcel.readString(),
                    songName = parcel.readString(),
                    artistName = parcel.readString(),
                    songLyricUrl = parcel.readString(),
                    templateBean = parcel.readParcelable(ProDownloadRecordingIntentBean::class.java.classLoader),
                    templateInfoList = if (parcel.readInt() == 0) null else {
                        // The size is read only after the flag was 1, and it presizes the list
                        // that the loop then fills.
                        val size = parcel.readInt()
                        ArrayList<PublishRecordingTemplateInfo>(size).also { list ->
                            repeat(size) {
                                // Each element is read with this class's class loader, matching
                                // the one-by-one writeParcelable calls above.
                                list.add(parcel.readParcelable(ProDownloadRecordingIntentBean::class.java.classLoader))
                            }
                        }
                    },
                    chorusTemplateBean = parcel.readParcelable(ProDownloadRecordingIntentBean::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<ProDownloadRecordingIntentBean>(size)
        }

        /**
         * Every lookup is null-safe, so a null tweet or a tweet with no user, recording or song
         * still yields an instance. user?.sid.toString() gives the text "null" when there is no
         * sid, not an empty string.
         */
        fun convert(tweetBean: TweetBean?): ProDownloadRecordingIntentBean {
            val user = tweetBean?.user
            val sid = user?.sid.toString()
            val recording = tweetBean?.recoding?.recording
            val recordingId = recording?.id ?: ""

            val mediaUrl = recording?.media_url ?: ""
            val mediaType = recording?.media_type ?: ""
            val coverImage = recording?.cover_image ?: ""
            val lyricStart = (recording?.lyricStartTime ?: 0L)
            // Falls back to 0 when there is no recording, then widens to Long to match the field
            // type.
            val duration = (recording?.duration ?: 0).toLong()
            val song = tweetBean?.recoding?.song
            val songId = song?.id ?: ""
            val songName = song?.title ?: ""
            val artistName = song?.artist ?: ""
            val lyricUrl = song?.lyric_url ?: ""
            // 发布作品模版
            val templateBean = recording?.templateBean
            val templateInfoList = recording?.templateInfoList

            // Passes the tweet's recoding object, which may be null, and stores whatever the
            // helper returns.
            val chorusTemplateBean = ChorusTemplateBean.CREATOR.getChorusTemplateBean(tweetBean?.recoding)
            return ProDownloadRecordingIntentBean(
                    userSid = sid, recordingId = recordingId, mediaUrl = mediaUrl, mediaType = mediaType,
                    coverImage = coverImage, lyricStart = lyricStart, duration = duration, songId = songId,
                    songName = songName, artistName = artistName, songLyricUrl = lyricUrl, templateBean = templateBean, templateInfoList = templateInfoList,
                    chorusTemplateBean = chorusTemplateBean)
        }

        /**
         * String constant holding the key name for this bean.
         */
        const val KEY_BEAN = "key_pro_download_intent_bean"
    }
}
