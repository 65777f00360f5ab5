/*
 * Gift guide payload that Gson builds from JSON and that Android can pass through a Parcel. The
 * outer type holds a guide type string and an optional RoomGiftGuide, which holds text, a
 * countdown and an optional RoomGiftGuideGift. Each class writes its fields in a fixed order, and
 * its CREATOR reads them back in exactly that order. A nullable nested object is preceded by an
 * int flag, 0 for null and 1 for present, and the nested class's own writeToParcel and CREATOR
 * handle its bytes.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RoomGiftGuideData(
    @SerializedName("guide_type")
    val guideType: String?,
    @SerializedName("guide")
    val roomGiftGuide: RoomGiftGuide?,
) : Parcelable {

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomGiftGuideData> = object : Parcelable.Creator<RoomGiftGuideData> {
            override fun createFromParcel(source: Parcel): RoomGiftGuideData {
                // Kotlin evaluates arguments left to right, so the string is read before the flag,
                // matching writeToParcel. A 0 flag yields null without reading any nested bytes.
                return RoomGiftGuideData(
                    source.readString(),
                    if (source.readInt() == 0) null else RoomGiftGuide.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<RoomGiftGuideData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guideType)
        // The flag tells the reader whether nested guide bytes follow. Because roomGiftGuide is a
        // val, the smart cast in the else branch holds.
        if (roomGiftGuide == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            roomGiftGuide.writeToParcel(dest, flags)
        }
    }

    data class RoomGiftGuide(
        @SerializedName("title")
        val title: String?,
        @SerializedName("content")
        val content: String?,
        @SerializedName("gift_info")
        val giftInfo: RoomGiftGuideGift?,
        @SerializedName("countdown")
        val countdown: Int,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RoomGiftGuide> = object : Parcelable.Creator<RoomGiftGuide> {
                override fun createFromParcel(source: Parcel): RoomGiftGuide {
                    // Argument order matches the writes: title, content, the gift flag with any
                    // gift bytes, then countdown, which has to come after the gift's five fields.
                    return RoomGiftGuide(
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) null else RoomGiftGuideGift.CREATOR.createFromParcel(source),
                        source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<RoomGiftGuide?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(content)
            if (giftInfo == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                giftInfo.writeToParcel(dest, flags)
            }

            // This is written last, after any nested gift bytes, so moving it would misalign every
            // later read in createFromParcel.
            dest.writeInt(countdown)
        }
    }

    data class RoomGiftGuideGift(
        @SerializedName("gift_id")
        val giftId: Int,
        @SerializedName("gift_icon")
        val giftIcon: String?,
        @SerializedName("cost_type")
        val costType: Int,
        @SerializedName("cost_icon")
        val costIcon: String?,
        @SerializedName("cost_num")
        val costNum: Int,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RoomGiftGuideGift> = object : Parcelable.Creator<RoomGiftGuideGift> {
                override fun createFromParcel(source: Parcel): RoomGiftGuideGift {
                    // The five fields are read in the same int, string, int, string, int order
                    // that writeToParcel uses. No null flag is needed because this class has no
                    // nested object.
                    return RoomGiftGuideGift(
                        source.readInt(),
                        source.readString(),
                        source.readInt(),
                        source.readString(),
                        source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<RoomGiftGuideGift?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(giftId)
            dest.writeString(giftIcon)
            dest.writeInt(costType)
            dest.writeString(costIcon)
            dest.writeInt(costNum)
        }
    }
}
