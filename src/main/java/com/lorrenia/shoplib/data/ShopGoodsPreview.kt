/*
 * Holds one goods preview entry (media URLs, text, deeplink, description lines, extra description
 * pairs and an avatar list) and moves it through an Android Parcel. The six strings are written
 * first, then desc, the descExtra map and previewAvatar, and createFromParcel must read them back
 * in exactly that order. Two small checks report whether an audio URL exists and whether the
 * preview is an mp4 with a URL.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

data class ShopGoodsPreview(
    @JsonKey("type") var type: String? = null,
    @JsonKey("url") var url: String? = null,
    @JsonKey("audio_url") var audioUrl: String? = null,
    @JsonKey("text") var text: String? = null,
    @JsonKey("deeplink") var deeplink: String? = null,
    @JsonKey("sound_wave_url") var soundWaveUrl: String? = null,
    @JsonKey("desc") var desc: List<String>? = null,
    @JsonKey("desc_extra") var descExtra: Map<String, String>? = null,
    @JsonKey("preview_avatar") var previewAvatar: List<String>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)
        dest.writeString(this.url)
        dest.writeString(this.audioUrl)
        dest.writeString(this.text)
        dest.writeString(this.deeplink)
        dest.writeString(this.soundWaveUrl)
        // writeStringList records null itself, so desc and previewAvatar need no extra presence
        // flag, unlike descExtra below.
        dest.writeStringList(this.desc)
        // The map is written as a presence int, then its size, then each key followed by its
        // value. For example, {"a":"1"} becomes 1, 1, "a", "1".
        val descExtra = this.descExtra
        if (descExtra == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(descExtra.size)
            descExtra.forEach { (key: String, value: String) ->
                dest.writeString(key)
                dest.writeString(value)
            }
        }

        dest.writeStringList(this.previewAvatar)
    }

    /**
     * False for both a null and an empty string.
     */
    fun hasAudioUrl(): Boolean {
        return !this.audioUrl.isNullOrEmpty()
    }

    /**
     * The type match is exact and case-sensitive, so "MP4" fails, and an empty url also fails.
     */
    fun isMp4WithUrl(): Boolean {
        return this.type == "mp4" && !url.isNullOrEmpty()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopGoodsPreview> = object : Parcelable.Creator<ShopGoodsPreview> {

            override fun createFromParcel(parcel: Parcel): ShopGoodsPreview {
                return ShopGoodsPreview(

                    parcel.readString(),

                    parcel.readString(),

                    parcel.readString(),

                    parcel.readString(),

                    parcel.readString(),

                    parcel.readString(),

                    parcel.createStringArrayList(),

                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        // LinkedHashMap keeps the entries in the order they appear in the parcel.
                        val map = LinkedHashMap<String?, String?>(size)
                        repeat(size) { map[parcel.readString()] = parcel.readString() }
                        // Entries are kept exactly as read from the parcel.
                        @Suppress("UNCHECKED_CAST")
                        val descExtra = map as Map<String, String>
                        descExtra
                    },

                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<ShopGoodsPreview?> {
                return arrayOfNulls(size)
            }
        }
    }
}
