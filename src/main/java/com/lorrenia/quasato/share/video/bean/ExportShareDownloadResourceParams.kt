/*
 * Carries the recording, song and template data for a share download, built from a TweetBean and
 * passed between Android components as a Parcelable. convert flattens the nested recording, user
 * and song fields into plain strings, substituting an empty string when a field is absent.
 * writeToParcel and Creator.createFromParcel form a pair that must read fields in exactly the
 * order they are written, including the marker-prefixed template list.
 */
package com.lorrenia.quasato.share.video.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.general.bean.PublishRecordingTemplateInfo
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import he.c_2

@Keep
data class ExportShareDownloadResourceParams(
    @c_2("recording_id")
    val recordingId: String,
    @c_2("userSid")
    val userSid: String,
    @c_2("media_url")
    val mediaUrl: String,
    @c_2("media_type")
    val mediaType: String,
    @c_2("record_cover_image")
    val recordCoverImage: String,
    @c_2("song_id")
    val songId: String,
    @c_2("song_name")
    val songName: String,
    @c_2("singer")
    val singer: String,
    @c_2("lyric_url")
    val songLyricUrl: String,
    @c_2("template_info")
    val templateBean: SMAudioTemplateBean? = null,
    @c_2("template_res")
    val templateInfoList: List<PublishRecordingTemplateInfo>? = null,
) : Parcelable {


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExportShareDownloadResourceParams> = Creator()

        /**
         * The recording, user and song objects may each be null. userSid is built with toString()
         * on a nullable value, so a missing user or sid becomes the text "null", not an empty
         * string.
         */
        fun convert(tweetBean: TweetBean): ExportShareDownloadResourceParams {
            val recording = tweetBean.recoding
            return ExportShareDownloadResourceParams(
                recordingId = recording?.recording?.id
                    ?: "",
                userSid = recording?.user?.sid.toString(),
                mediaUrl = recording?.recording?.media_url
                    ?: "",
                mediaType = recording?.recording?.media_type
                    ?: "",
                recordCoverImage = recording?.recording?.cover_image
                    ?: "",
                songId = recording?.song?.id
                    ?: "",
                songName = recording?.song?.title
                    ?: "",
                singer = recording?.song?.artist
                    ?: "",
                songLyricUrl = recording?.song?.lyric_url
                    ?: "",
                templateBean = recording?.recording?.templateBean,
                templateInfoList = recording?.recording?.templateInfoList
            )
        }
    }

    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel writes them;
     * adding or reordering a field requires changing both sides together.
     */
    class Creator : Parcelable.Creator<ExportShareDownloadResourceParams> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): ExportShareDownloadResourceParams {
            val recordingId = source.readString()
            val userSid = source.readString()
            val mediaUrl = source.readString()
            val mediaType = source.readString()
            val recordCoverImage = source.readString()
            val songId = source.readString()
            val songName = source.readString()
            val singer = source.readString()
            val songLyricUrl = source.readString()
            // This class's class loader is passed so the nested Parcelable types can be resolved
            // when unparcelling.
            val templateBean = source.readParcelable<SMAudioTemplateBean>(ExportShareDownloadResourceParams::class.java.classLoader)
            // A 0 marker means the list was null; otherwise the size and the items follow
            val templateInfoList = if (source.readInt() == 0) {
                null
            } else {
                val count = source.readInt()
                // The count is used as the initial capacity. For example, a two-item list is
                // written as 1, 2, item, item, so this loop reads two parcelables.
                ArrayList<PublishRecordingTemplateInfo?>(count).apply {
                    repeat(count) {
                        add(source.readParcelable<PublishRecordingTemplateInfo>(ExportShareDownloadResourceParams::class.java.classLoader))
                    }
                } as List<PublishRecordingTemplateInfo>
            }

            // writeToParcel always writes these strings from non-null properties, so readString
            // returns them here; a parcel with a null in any of these slots throws
            // NullPointerException at the !!.
            return ExportShareDownloadResourceParams(recordingId!!,
                userSid!!,
                mediaUrl!!,
                mediaType!!,
                recordCoverImage!!,
                songId!!,
                songName!!,
                singer!!,
                songLyricUrl!!,
                templateBean,
                templateInfoList)
        }

        override fun newArray(size: Int): Array<ExportShareDownloadResourceParams?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Strings go first, then the template bean, then the list marker and items; this order is the
     * contract createFromParcel depends on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(recordingId)
            writeString(userSid)
            writeString(mediaUrl)
            writeString(mediaType)
            writeString(recordCoverImage)
            writeString(songId)
            writeString(songName)
            writeString(singer)
            writeString(songLyricUrl)
            writeParcelable(templateBean, flags)
            // run ends with forEach, which returns Unit rather than null, so the elvis branch
            // writes 0 only when templateInfoList itself is null.
            templateInfoList?.run {
                writeInt(1)
                writeInt(size)
                forEach {
                    writeParcelable(it, flags)
                }
            } ?: writeInt(0)
        }
    }

}
