/*
 * Describes a sticker placed on a live screen: its resources, text limits and defaults, the user's
 * title and content, and a position. Gson fills it from JSON and accepts either "id" or
 * "sticker_id" for the identifier. The position is kept either as a screen-size ratio or as
 * pixels. conversionPosition turns a ratio into pixels and getPositionRatio turns pixels back into
 * a ratio. Instances move between components as a Parcelable that carries every field except gift,
 * and clone makes a separate copy through Gson.
 */
package com.lorrenia.livelib.bean

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils

class StickerData() : Parcelable {

    @JvmField
    @SerializedName(value = "id", alternate = ["sticker_id"])
    var stickerId = 0
    @JvmField
    @SerializedName("icon")
    var stickerIcon: String? = null
    @JvmField
    @SerializedName("resource")
    var stickerResource: String? = null
    @JvmField
    @SerializedName("category")
    var stickerCategory: Int = 0
    @JvmField
    @SerializedName("title_limit")
    var stickerTitleLimit = 0
    @JvmField
    @SerializedName("content_limit")
    var stickerContentLimit = 0
    @JvmField
    @SerializedName("title_default")
    var titleDefault: String? = null
    @JvmField
    @SerializedName("content_default")
    var contentDefault: String? = null
    @JvmField
    @SerializedName("x_pos")
    var xPos: Float = 0f
    @JvmField
    @SerializedName("y_pos")
    var yPos: Float = 0f
    @JvmField
    @SerializedName("sticker_title")
    var title: String? = null
    @JvmField
    @SerializedName("sticker_content")
    var content: String? = null
    @SerializedName("replace_id")
    var replaceId = 0

    @SerializedName("font_color")
    var fontColor: String? = null

    /** The gift offered with the sticker, if any (not carried in a parcel). */
    @SerializedName("gift")
    var gift: LiveGiftInfo? = null

    /**
     * Has no SerializedName, so Gson reads and writes it under the name liveId.
     */
    var liveId = 0L

    fun isEditable(): Boolean {
        // Only categories 1 and 2 count as editable.
        return stickerCategory == 1 || stickerCategory == 2
    }

    fun conversionPosition() {
        // Scales in place, so it expects ratios and is not idempotent: a ratio of 0.5 on a
        // 1080-pixel-wide screen becomes 540, and a second call would give 583200.
        xPos *= ScreenUtils.getScreenWidth().toFloat()
        yPos *= ScreenUtils.getScreenHeight().toFloat()
    }

    fun getPositionRatio(): PointF {
        val point = PointF()
        // Reverses conversionPosition: an xPos of 540 on a 1080-pixel-wide screen gives 0.5.
        point.x = xPos / ScreenUtils.getScreenWidth()
        point.y = yPos / ScreenUtils.getScreenHeight()
        return point
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in a fixed order that the parcel constructor reads back one for one,
        // so adding a field means changing both places; gift is never written.
        parcel.writeInt(stickerId)
        parcel.writeString(stickerIcon)
        parcel.writeString(stickerResource)
        parcel.writeInt(stickerCategory)
        parcel.writeInt(stickerTitleLimit)
        parcel.writeInt(stickerContentLimit)
        parcel.writeString(titleDefault)
        parcel.writeString(contentDefault)
        parcel.writeFloat(xPos)
        parcel.writeFloat(yPos)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(replaceId)
        parcel.writeString(fontColor)
        parcel.writeLong(liveId)
    }

    // Deep copy through a JSON round trip
    fun clone(): StickerData {
        val json = GsonUtils.toJson(this)
        // The non-null assertion throws if Gson returns null. Because liveId and gift are Gson
        // fields, they are carried into the copy too.
        val clone = GsonUtils.fromJson(json, StickerData::class.java)!!
        return clone
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // Reads the values in exactly the order writeToParcel wrote them; gift stays null.
        stickerId = parcel.readInt()
        stickerIcon = parcel.readString()
        stickerResource = parcel.readString()
        stickerCategory = parcel.readInt()
        stickerTitleLimit = parcel.readInt()
        stickerContentLimit = parcel.readInt()
        titleDefault = parcel.readString()
        contentDefault = parcel.readString()
        xPos = parcel.readFloat()
        yPos = parcel.readFloat()
        title = parcel.readString()
        content = parcel.readString()
        replaceId = parcel.readInt()
        fontColor = parcel.readString()
        liveId = parcel.readLong()
    }

    companion object CREATOR : Parcelable.Creator<StickerData> {
        override fun createFromParcel(parcel: Parcel): StickerData {
            return StickerData(parcel)
        }

        override fun newArray(size: Int): Array<StickerData?> {
            return arrayOfNulls(size)
        }
    }
}
