/*
 * Holds the data for a popup that shows two users' avatars and names, a from and to level, an
 * animation URL and an optional nested anniversary popup, and carries it across Android Parcels.
 * The outer writeToParcel writes the id, a flag and value for popupType, eight strings, and then a
 * flag followed by the nested popup's fields. The Parcel constructor reads these back in the same
 * order, so the two must always change together. The nested popup writes and reads its nine
 * strings in declaration order.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class LoveSpaceAdvancedEffectBean(
        @c_2("id")
        var id: String? = null,
        @c_2("popup_type")
        var popupType: Int? = null,
        /** 动画效果的 url */
        @c_2("anim_url")
        var effectUrl: String? = null,
        /** 等级提升弹窗图片 */
        @c_2("advanced_icon")
        var advancedIcon: String? = null,
        @c_2("avatar_1")
        var avatar1: String? = null,
        @c_2("avatar_2")
        var avatar2: String? = null,
        @c_2("username_1")
        var username1: String? = null,
        @c_2("username_2")
        var username2: String? = null,
        @c_2("from_level")
        var fromLevel: String? = null,
        @c_2("to_level")
        var toLevel: String? = null,
        @c_2("anniversary")
        var anniversary: AnniversaryPopup? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, relying on left-to-right
     * argument evaluation. For popupType, a leading 0 means null and anything else means the next
     * int is the value: the ints 1, 2 give popupType 2, while a single 0 gives null. The final
     * flag decides whether the nested popup's strings are read at all.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) AnniversaryPopup.CREATOR.createFromParcel(parcel) else null) {
    }

    data class AnniversaryPopup(
            @c_2("title")
            var title: String? = null,
            @c_2("content")
            var content: String? = null,
            @c_2("button_text")
            var buttonText: String? = null,
            @c_2("background")
            var background: String? = null,
            @c_2("save_background")
            var saveBackground: String? = null,
            @c_2("jump_link")
            var jumpLink: String? = null,
            @c_2("share_icon")
            var shareIcon: String? = null,
            @c_2("share_jump")
            var shareJump: String? = null,
            @c_2("share_button")
            var shareButton: String? = null
    ) : Parcelable {
        /**
         * Reads nine strings in the order writeToParcel writes them, so a new field must be added
         * at the same position in both places.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(content)
            parcel.writeString(buttonText)
            parcel.writeString(background)
            parcel.writeString(saveBackground)
            parcel.writeString(jumpLink)
            parcel.writeString(shareIcon)
            parcel.writeString(shareJump)
            parcel.writeString(shareButton)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Also called by the outer constructor, which reads the nested popup straight from the
         * same parcel right after its presence flag.
         */
        companion object CREATOR : Parcelable.Creator<AnniversaryPopup> {
            override fun createFromParcel(parcel: Parcel): AnniversaryPopup {
                return AnniversaryPopup(parcel)
            }

            override fun newArray(size: Int): Array<AnniversaryPopup?> {
                // Returns an array of the requested size with every slot null.
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<LoveSpaceAdvancedEffectBean> {
        override fun createFromParcel(parcel: Parcel): LoveSpaceAdvancedEffectBean = LoveSpaceAdvancedEffectBean(parcel)

        override fun newArray(size: Int): Array<LoveSpaceAdvancedEffectBean?> = arrayOfNulls(size)

        /**
         * Possible values for popupType. Nothing in this class checks them, so any int survives a
         * parcel round trip unchanged.
         */
        const val POPUP_TYPE_ADVANCE = 0
        const val POPUP_TYPE_COMMEMORATE = 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Writes a presence flag before the value so that null and a real number can be told apart
        // on read. The constructor consumes one int for null and two otherwise.
        if (popupType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(popupType!!)
        }
        dest.writeString(effectUrl)
        dest.writeString(advancedIcon)
        dest.writeString(avatar1)
        dest.writeString(avatar2)
        dest.writeString(username1)
        dest.writeString(username2)
        dest.writeString(fromLevel)
        dest.writeString(toLevel)
        // A flag of 1 is followed by the nested popup's strings, written inline into this same
        // parcel. The constructor's last readInt matches this flag.
        if (anniversary == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            anniversary!!.writeToParcel(dest, flags)
        }
    }

    /**
     * Returns 0, which marks no special contents such as file descriptors, and the same holds for
     * the nested popup.
     */
    override fun describeContents(): Int {
        return 0
    }
}
