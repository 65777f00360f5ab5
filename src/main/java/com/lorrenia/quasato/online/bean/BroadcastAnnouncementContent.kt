/*
 * Holds one broadcast announcement read from config: a link, text per language, head, tail and
 * background images, extra info and an anchor flag. An image field may name a bundled resource
 * with the res/ prefix, which parseImagePath turns into an id. Parceling writes the constructor
 * fields in a fixed order and CREATOR reads them back in the same order, so a new field must be
 * added to both at the same position.
 */
package com.lorrenia.quasato.online.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

class BroadcastAnnouncementContent(
    @JvmField
    @ConfigKey("id")
    var id: Int = 0,

    @JvmField
    @ConfigKey("href")
    var href: String? = null,

    @JvmField
    @ConfigKey("text")
    var textMap: Map<String?, String?>? = null,

    @JvmField
    @ConfigKey("head_img")
    var headImg: String? = null,

    @JvmField
    @ConfigKey("tail_img")
    var tailImg: String? = null,

    @JvmField
    @ConfigKey("background_img")
    var backgroundImg: String? = null,

    @JvmField
    @ConfigKey("r_info")
    var rInfo: String? = null,

    @JvmField
    @ConfigKey("is_show_anchor")
    var showAnchor: Boolean? = false,
) : Parcelable {

    /**
     * 日志场景
     */
    var logScene: String? = null

    /** The danmaku row's margins around the text, in dp (0: the layout's own). */
    @JvmField
    @ConfigKey("margin_left")
    var marginLeft: Int = 0

    @JvmField
    @ConfigKey("margin_right")
    var marginRight: Int = 0

    /** An announcement with no text in any language has nothing to show. */
    fun isAnnouncementValid(): Boolean = textMap?.values?.any { !it.isNullOrEmpty() } == true

    /**
     * 解析图片路径
     * 本地资源返回资源 id，否则返回原路径
     */
    fun parseImagePath(img: String?): Any? {
        if (img == null) {
            return img
        }
        // res/12 gives 12, res/abc gives null from toIntOrNull, and any other path comes back
        // unchanged, so callers get an Int, a String or null.
        return if (img.startsWith(LOCAL_RES)) {
            img.substring(LOCAL_RES.length).toIntOrNull()
        } else {
            img
        }
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * logScene and the two margins are not written, so an unparcelled copy has them at their
     * defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.href)
        // A 0/1 flag before the map keeps null apart from an empty map; after the count, the
        // entries follow as key, value pairs.
        if (this.textMap == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.textMap!!.size)
            this.textMap!!.entries.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }
        dest.writeString(this.headImg)
        dest.writeString(this.tailImg)
        dest.writeString(this.backgroundImg)
        dest.writeString(this.rInfo)
        // Same flag scheme for the nullable Boolean: 0 means null, otherwise a second int holds
        // false or true.
        if (this.showAnchor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.showAnchor!!) 1 else 0)
        }
    }

    /**
     * LOCAL_RES is the prefix that parseImagePath checks for and strips.
     */
    companion object {
        // 默认语言显示
        const val DEFAULT_TEXT_LANG = "en"

        // 本地资源
        const val LOCAL_RES = "res/"

        // 语聊房
        const val LOG_SCENE_VOICE_ROOM = "voiceroom"

        // 直播间
        const val LOG_SCENE_LIVE_ROOM = "liveroom"

        @JvmField
        val CREATOR = object : Parcelable.Creator<BroadcastAnnouncementContent> {
            override fun createFromParcel(source: Parcel): BroadcastAnnouncementContent {
                // Arguments are read in exactly the order writeToParcel wrote them, each readInt
                // flag deciding whether the next value is present.
                return BroadcastAnnouncementContent(source.readInt(),
                    source.readString(),
                    if (source.readInt() != 0)
                        LinkedHashMap<String?, String?>().let {
                            // The map is rebuilt as a LinkedHashMap, so entries keep the order in
                            // which they were written.
                            val size = source.readInt()
                            repeat(size) { _ ->
                                it[source.readString()] = source.readString()
                            }
                            it
                        }
                    else
                        null,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0)
                        null
                    else
                        source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<BroadcastAnnouncementContent?> {
                return arrayOfNulls(size)
            }

        }
    }
}
