/*
 * Holds one room card's fields and copies them into and out of an Android Parcel. writeToParcel
 * writes every field in a fixed order, and Creator.createFromParcel reads them back in exactly
 * that order, passing each value by position to the constructor. Nullable nested objects and lists
 * are preceded by a presence flag, and lists also carry a count, so the reader knows how many
 * values to consume. The companion CREATOR is what the Android Parcelable machinery uses to
 * rebuild instances.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.shared.models.online.GatewayBean
import com.lorrenia.quasato.shared.models.online.StreamInfoBean
import he.c_2

/**
 * Every property has a default, so the class can be built with no arguments; the constructor's
 * parameter order is also the order in which the Creator passes values.
 */
data class OnlineRoomCardBean(
    @c_2("room_id")
    var roomId: Long = 0,

    @c_2("index")
    var index: Int = 0,

    @c_2("room_name")
    var roomName: String? = null,

    @c_2("room_mode")
    var roomMode: Int = 0,

    @c_2("sub_room_mode")
    var subRoomMode: Int = 0,

    @c_2("room_type")
    var roomModeKey: String? = null,

    @c_2("category_name")
    var categoryName: String? = null,

    @c_2("category_icon")
    var categoryIcon: String? = null,

    @c_2("gateway")
    var gateway: GatewayBean? = null,

    @c_2("stream_info")
    var streams: List<StreamInfoBean>? = null,

    @c_2("group")
    var group: Int = 0,

    @c_2("chat_stream_type")
    var chatStreamType: Int = 0,

    @c_2("online_people_count")
    var onlinePeopleCount: Int = 0,

    @c_2("user_icon")
    var userIcon: String? = null,

    @c_2("tags")
    @JvmField
    var tagList: MutableList<RoomTagBean>? = null,

    @c_2("room_owner")
    @JvmField
    var roomOwner: Long = 0,

    @c_2("chat_msgs")
    @JvmField
    var chatMsgs: MutableList<String>? = null,

    @c_2("ktv_room_stage_info")
    @JvmField
    var partyRoomStageInfoBean: PartyRoomStageInfoBean? = null,

    @c_2("bgimg")
    var bgImg: String? = null,

    @c_2("r_info")
    @JvmField
    var rInfo: String? = null,

    @c_2("source")
    @JvmField
    var source: String? = null,

    @c_2("cover_img_url")
    var coverImgUrl: String? = null,

    @c_2("singer")
    var partyFeedSinger: PartyFeedSinger? = null,
) : Parcelable {

    // Nullable objects and lists are preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in Creator exactly; adding, removing or moving
        // a line here without the same change there shifts every later field.
        dest.writeLong(roomId)
        dest.writeInt(index)
        dest.writeString(roomName)
        dest.writeInt(roomMode)
        dest.writeInt(subRoomMode)
        dest.writeString(roomModeKey)
        dest.writeString(categoryName)
        dest.writeString(categoryIcon)
        if (gateway == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested object writes its own fields inline with no type name, so the reader
            // rebuilds it directly with the GatewayBean creator.
            gateway?.writeToParcel(dest, flags)
        }
        // A list of two streams writes 1, then 2, then two parcelables; an empty list writes 1
        // then 0; a null list writes only 0.
        if (streams == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(streams!!.size)
            for (s in streams!!) {
                // writeParcelable also records each element's class name, which is why the reader
                // uses readParcelable with a class loader rather than a fixed creator.
                dest.writeParcelable(s, flags)
            }
        }
        dest.writeInt(group)
        dest.writeInt(chatStreamType)
        dest.writeInt(onlinePeopleCount)
        dest.writeString(userIcon)
        if (tagList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tagList!!.size)
            for (s in tagList!!) {
                // Tags are written inline without a class name, so the reader uses the RoomTagBean
                // creator for every entry.
                s.writeToParcel(dest, flags)
            }
        }
        dest.writeLong(roomOwner)
        // writeStringList encodes a null list itself, so no presence flag precedes it.
        dest.writeStringList(chatMsgs)

        if (partyRoomStageInfoBean == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            partyRoomStageInfoBean?.writeToParcel(dest, flags)
        }

        dest.writeString(bgImg)
        dest.writeString(rInfo)
        dest.writeString(source)
        dest.writeString(coverImgUrl)
        if (partyFeedSinger == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            partyFeedSinger?.writeToParcel(dest, flags)
        }

    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    fun getKtvSingerStreamInfo(): String? {
        // Returns null when the singer, its extra or the stream info is absent.
        return partyFeedSinger?.extra?.streamInfo
    }

    class Creator : Parcelable.Creator<OnlineRoomCardBean> {
        /**
         * Each argument is read in the same order writeToParcel wrote it and fills the constructor
         * parameter at the same position.
         */
        override fun createFromParcel(parcel: Parcel): OnlineRoomCardBean {
            return OnlineRoomCardBean(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    kotlinx.parcelize.parcelableCreator<GatewayBean>().createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // This is the size written before the elements; it sets both the list's
                    // capacity and the loop count.
                    parcel.readInt().let {
                        val arr = ArrayList<StreamInfoBean?>(it)
                        for (i in 0 until it) {
                            // Uses this class's loader to resolve the class name that
                            // writeParcelable stored.
                            arr.add(parcel.readParcelable<StreamInfoBean>(OnlineRoomCardBean::class.java.classLoader))
                        }
                        // readParcelable returns a nullable type, so the list is built with
                        // nullable elements and cast to the constructor's non-null element type.
                        @Suppress("UNCHECKED_CAST")
                        return@let arr as List<StreamInfoBean>
                    }
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt().let {
                        val arr = ArrayList<RoomTagBean>(it)
                        for (i in 0 until it) {
                            arr.add(kotlinx.parcelize.parcelableCreator<RoomTagBean>().createFromParcel(parcel))
                        }
                        return@let arr
                    }
                },
                parcel.readLong(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    kotlinx.parcelize.parcelableCreator<PartyRoomStageInfoBean>().createFromParcel(parcel)
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<PartyFeedSinger>().createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<OnlineRoomCardBean?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR to unparcel the class; JvmField exposes it
         * as a plain static field instead of a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineRoomCardBean> = Creator()
    }
}
