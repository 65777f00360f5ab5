/*
 * Holds a popup configuration that Gson fills from the JSON keys named in @SerializedName, and
 * that can be passed between Android components by flattening it into a Parcel. The outer bean
 * nests four Parcelable types: a song area with a list of songs, a link area, and an accept and a
 * deny button that share one button type. Each writeToParcel writes its fields in a fixed order,
 * and the matching Creator reads them back in exactly that order, so both sides must always be
 * changed together. Nullable numbers, nested beans and the song list are written with a leading 0
 * or 1 int, while strings and the string list rely on Parcel's own null encoding.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * The counts start at 0 rather than null, so a null count comes only from an explicit assignment
 * or an explicit JSON null.
 */
data class HeartBeatInvitePopupBean(
        // 重新弹出的间隔
        @SerializedName("show_interval")
        var showInterval: Long? = 0,
        // 单次最大弹窗次数
        @SerializedName("session_max_count")
        var sessionMaxCount: Int? = 0,
        // 每日最大弹窗次数
        @SerializedName("day_max_count")
        var dayMaxCount: Int? = 0,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("background_image")
        var bgImage: String? = null,
        @SerializedName("song_area")
        var songArea: SongAreaBean? = null,
        @SerializedName("link_area")
        var linkArea: LinkAreaBean? = null,
        @SerializedName("accept_button")
        var acceptBtn: ActionButtonBean? = null,
        @SerializedName("deny_button")
        var denyBtn: ActionButtonBean? = null
) : Parcelable {

    /**
     * Writes the three counts, then the two strings, then the four nested beans. For example,
     * showInterval = 3000 writes int 1 and then long 3000, while a null showInterval writes only
     * int 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (showInterval == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(showInterval!!)
        }
        if (sessionMaxCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sessionMaxCount!!)
        }
        if (dayMaxCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dayMaxCount!!)
        }
        parcel.writeString(title)
        parcel.writeString(bgImage)
        // The nested bean writes straight into the same parcel with no length prefix. Its Creator
        // must read back exactly what it wrote, or every later field here will be read from the
        // wrong position.
        if (songArea == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            songArea!!.writeToParcel(parcel, flags)
        }
        if (linkArea == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            linkArea!!.writeToParcel(parcel, flags)
        }
        if (acceptBtn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            acceptBtn!!.writeToParcel(parcel, flags)
        }
        if (denyBtn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            denyBtn!!.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because none of these beans writes a file descriptor into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<HeartBeatInvitePopupBean> {
        /**
         * The constructor arguments are positional, so their order must match both the constructor
         * parameters and the order used in writeToParcel. The two button reads map to acceptBtn
         * and then denyBtn.
         */
        override fun createFromParcel(parcel: Parcel): HeartBeatInvitePopupBean {
            // each nullable value is preceded by a presence flag
            return HeartBeatInvitePopupBean(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else SongAreaBean.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else LinkAreaBean.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else ActionButtonBean.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else ActionButtonBean.CREATOR.createFromParcel(parcel))
        }

        /**
         * Parcel uses this to build typed arrays; each slot stays null until an element is read
         * into it.
         */
        override fun newArray(size: Int): Array<HeartBeatInvitePopupBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeartBeatInvitePopupBean> = HeartBeatInvitePopupBean.Creator()
    }


    data class SongAreaBean(
            @SerializedName("song_icon")
            var songIcon: String? = null,
            @SerializedName("songs")
            var songs: ArrayList<SongBean>? = null

    ) : Parcelable {

        /**
         * The layout is the icon string, then a presence flag, then the list size, then each song
         * in list order. An empty list writes flag 1 and size 0, so it comes back as an empty
         * list, not as null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(songIcon)
            if (songs == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(songs!!.size)
                for (bean in songs!!) {
                    bean.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<SongAreaBean> {
            override fun createFromParcel(parcel: Parcel): SongAreaBean {
                val songIcon = parcel.readString()
                val songs: ArrayList<SongBean>?
                if (parcel.readInt() == 0) {
                    songs = null
                } else {
                    // The size is read only after the flag said a list follows. Exactly size songs
                    // are then consumed, which leaves the parcel positioned at whatever the
                    // enclosing bean wrote next.
                    val size = parcel.readInt()
                    // Passing the size only sets the starting capacity; the list is still empty
                    // until the loop adds elements.
                    songs = ArrayList(size)
                    for (i in 0 until size) {
                        songs.add(SongBean.CREATOR.createFromParcel(parcel))
                    }
                }
                return SongAreaBean(songIcon, songs)
            }

            override fun newArray(size: Int): Array<SongAreaBean?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SongAreaBean> = SongAreaBean.Creator()
        }

    }

    /**
     * songId defaults to 0, while the name fields default to null.
     */
    data class SongBean(
            @SerializedName("song_id")
            var songId: Long? = 0,
            @SerializedName("song_name")
            var songName: String? = null,
            @SerializedName("singer_name")
            var singerName: String? = null
    ) : Parcelable {

        /**
         * Only the id is flag-guarded. The two name strings use writeString, which already encodes
         * null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (songId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(songId!!)
            }
            parcel.writeString(songName)
            parcel.writeString(singerName)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<SongBean> {
            override fun createFromParcel(parcel: Parcel): SongBean {
                return SongBean(
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<SongBean?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SongBean> = SongBean.Creator()
        }
    }

    data class LinkAreaBean(
            @SerializedName("my_portrait")
            var myPortrait: String? = null,
            @SerializedName("link_icon")
            var linkIcon: String? = null,
            @SerializedName("question_mark")
            var questionMark: String? = null,
            @SerializedName("anonymous_portrait_list")
            var anonymousPortraitList: ArrayList<String>? = null
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(myPortrait)
            parcel.writeString(linkIcon)
            parcel.writeString(questionMark)
            // No presence flag is needed here. writeStringList encodes a null list itself and
            // createStringArrayList returns null for it, while an empty list comes back empty.
            parcel.writeStringList(anonymousPortraitList)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<LinkAreaBean> {
            override fun createFromParcel(parcel: Parcel): LinkAreaBean {
                // The four values are read in write order: the portrait, the icon, the question
                // mark and then the portrait list.
                return LinkAreaBean(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<LinkAreaBean?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LinkAreaBean> = LinkAreaBean.Creator()
        }
    }

    /**
     * One class serves both acceptBtn and denyBtn, so a change to its parcel layout affects both
     * reads in the outer Creator.
     */
    data class ActionButtonBean(
            @SerializedName("bg_color")
            var bgColor: String? = null,
            @SerializedName("text_color")
            var textColor: String? = null,
            @SerializedName("frame_color")
            var frameColor: String? = null,
            @SerializedName("content")
            var content: String? = null,
            @SerializedName("action_url")
            var actionUrl: String? = null
    ) : Parcelable {

        /**
         * All five fields are strings, so no presence flags are used. The order bgColor,
         * textColor, frameColor, content, actionUrl must match the positional reads in the
         * Creator.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bgColor)
            parcel.writeString(textColor)
            parcel.writeString(frameColor)
            parcel.writeString(content)
            parcel.writeString(actionUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<ActionButtonBean> {
            override fun createFromParcel(parcel: Parcel): ActionButtonBean {
                return ActionButtonBean(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<ActionButtonBean?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActionButtonBean> = ActionButtonBean.Creator()
        }
    }

}
