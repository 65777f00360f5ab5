/*
 * Holds one on/off flag per push notification category, filled by Gson from the JSON key named on
 * each field and passed between Android components as a Parcelable. writeToParcel writes all
 * twenty-one flags through ParcelBooleanUtils in a fixed order. The Parcel constructor starts from
 * the all-false defaults and reads the flags back in that same order. The companion object is the
 * Parcelable creator and also holds the numeric type code for each category and a cache key
 * string.
 */
package com.lorrenia.quasato.push.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import com.google.gson.annotations.SerializedName

/**
 * 推送类型配置bean
 */
class NotificationConfigBean() : Parcelable {

    /**
     * Every flag defaults to false, and Gson starts from these defaults through the no-argument
     * constructor, so a key missing from the JSON leaves its flag off.
     */
    @SerializedName("push")
    var push: Boolean = false

    @SerializedName("like")
    var like: Boolean = false

    @SerializedName("comment")
    var comment: Boolean = false

    @SerializedName("share")
    var share: Boolean = false

    @SerializedName("visit")
    var visit: Boolean = false

    @SerializedName("play_record")
    var playRecord: Boolean = false

    @SerializedName("follow")
    var follow: Boolean = false

    @SerializedName("collab_invite")
    var collabInvite: Boolean = false

    @SerializedName("receive_gift")
    var receiveGift: Boolean = false

    @SerializedName("chat")
    var chat: Boolean = false

    @SerializedName("interest")
    var interest: Boolean = false

    @SerializedName("popular")
    var popular: Boolean = false

    @SerializedName("friend_records")
    var friendRecords: Boolean = false

    //  房间关注开播通知
    @SerializedName("room_follow")
    var roomFollow: Boolean = false

    //    房间互动
    @SerializedName("room_interactive")
    var roomInteractive: Boolean = false

    //    房间推荐
    @SerializedName("room_interest")
    var roomInterest: Boolean = false

    //    关注播主开播
    @SerializedName("anchor_follow")
    var anchorFollow: Boolean = false

    //    感兴趣的播主
    @SerializedName("anchor_interest")
    var anchorInterest: Boolean = false

    //    重要通知
    @SerializedName("important")
    var important: Boolean = false

    //    活动
    @SerializedName("activity")
    var activity: Boolean = false

    // 夜间免打扰
    @SerializedName("no_disturb_nightly")
    var noDisturbNightly: Boolean = false

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the flags one by one in field declaration order. Any new field must be written here,
     * read at the same position in the Parcel constructor, and added to toString; otherwise the
     * read side assigns values to the wrong flags.
     */
    override fun writeToParcel(parcel: Parcel, type: Int) {
        parcel.apply {
            ParcelBooleanUtils.writeBoolean(this, push)
            ParcelBooleanUtils.writeBoolean(this, like)
            ParcelBooleanUtils.writeBoolean(this, comment)
            ParcelBooleanUtils.writeBoolean(this, share)
            ParcelBooleanUtils.writeBoolean(this, visit)
            ParcelBooleanUtils.writeBoolean(this, playRecord)
            ParcelBooleanUtils.writeBoolean(this, follow)
            ParcelBooleanUtils.writeBoolean(this, collabInvite)
            ParcelBooleanUtils.writeBoolean(this, receiveGift)
            ParcelBooleanUtils.writeBoolean(this, chat)
            ParcelBooleanUtils.writeBoolean(this, interest)
            ParcelBooleanUtils.writeBoolean(this, popular)
            ParcelBooleanUtils.writeBoolean(this, friendRecords)
            ParcelBooleanUtils.writeBoolean(this, roomFollow)
            ParcelBooleanUtils.writeBoolean(this, roomInteractive)
            ParcelBooleanUtils.writeBoolean(this, roomInterest)
            ParcelBooleanUtils.writeBoolean(this, anchorFollow)
            ParcelBooleanUtils.writeBoolean(this, anchorInterest)
            ParcelBooleanUtils.writeBoolean(this, important)
            ParcelBooleanUtils.writeBoolean(this, activity)
            ParcelBooleanUtils.writeBoolean(this, noDisturbNightly)
        }
    }

    /**
     * Delegates to the no-argument constructor so every flag starts false, then reads the values
     * in exactly the order writeToParcel wrote them. For example, the fourteenth value read
     * becomes roomFollow because roomFollow is the fourteenth one written.
     */
    constructor(parcel: Parcel) : this() {

        push = ParcelBooleanUtils.readBoolean(parcel)
        like = ParcelBooleanUtils.readBoolean(parcel)
        comment = ParcelBooleanUtils.readBoolean(parcel)
        share = ParcelBooleanUtils.readBoolean(parcel)
        visit = ParcelBooleanUtils.readBoolean(parcel)
        playRecord = ParcelBooleanUtils.readBoolean(parcel)
        follow = ParcelBooleanUtils.readBoolean(parcel)
        collabInvite = ParcelBooleanUtils.readBoolean(parcel)
        receiveGift = ParcelBooleanUtils.readBoolean(parcel)
        chat = ParcelBooleanUtils.readBoolean(parcel)
        interest = ParcelBooleanUtils.readBoolean(parcel)
        popular = ParcelBooleanUtils.readBoolean(parcel)
        friendRecords = ParcelBooleanUtils.readBoolean(parcel)
        roomFollow = ParcelBooleanUtils.readBoolean(parcel)
        roomInteractive = ParcelBooleanUtils.readBoolean(parcel)
        roomInterest = ParcelBooleanUtils.readBoolean(parcel)
        anchorFollow = ParcelBooleanUtils.readBoolean(parcel)
        anchorInterest = ParcelBooleanUtils.readBoolean(parcel)
        important = ParcelBooleanUtils.readBoolean(parcel)
        activity = ParcelBooleanUtils.readBoolean(parcel)
        noDisturbNightly = ParcelBooleanUtils.readBoolean(parcel)
    }

    /**
     * Spells out all twenty-one flags by hand because this is a plain class, not a data class, so
     * Kotlin generates no toString for it.
     */
    override fun toString(): String {
        return "NotificationConfigBean(" +
                "push=$push, " +
                "like=$like, " +
                "comment=$comment, " +
                "share=$share, " +
                "visit=$visit, " +
                "playRecord=$playRecord, " +
                "follow=$follow, " +
                "collabInvite=$collabInvite, " +
                "receiveGift=$receiveGift, " +
                "chat=$chat, " +
                "interest=$interest, " +
                "popular=$popular, " +
                "friendRecords=$friendRecords, " +
                "roomFollow=$roomFollow, " +
                "roomInteractive=$roomInteractive, " +
                "roomInterest=$roomInterest, " +
                "anchorFollow=$anchorFollow, " +
                "anchorInterest=$anchorInterest, " +
                "important=$important, " +
                "activity=$activity, " +
                "noDisturbNightly=$noDisturbNightly)"
    }


    /**
     * Naming the companion object CREATOR makes Kotlin emit a static CREATOR field on the class,
     * which Android reads to rebuild a NotificationConfigBean from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<NotificationConfigBean> {

        /**
         * 推送type说明：
         * 1: 推送  2：喜欢  3：评论  4：分享  5：来访  6: 听过  7：关注  8：合拍邀请  9：收到礼物  16：Chat  18：感兴趣的人
         *
         * 19 ： The Popular
         * 20 : The Record
         * 21 ： 房间关注开播通知
         * 22 ：房间互动
         * 23 ：房间推荐
         * 24 : anchorFollow
         * 25 : anchorInterest
         *
         */
        const val TYPE_PUSH = 1
        /**
         * The codes are not contiguous, since 10 to 15, 17 and 26 to 31 are skipped, so they
         * cannot serve as array indexes or be derived from the field order.
         */
        const val TYPE_LIKE = 2
        const val TYPE_COMMENT = 3
        const val TYPE_SHARE = 4
        const val TYPE_VISIT = 5
        const val TYPE_PLAY_RECORD = 6
        const val TYPE_FOLLOW = 7
        const val TYPE_COLLAB_INVITE = 8
        const val TYPE_RECEIVE_GIFT = 9
        const val TYPE_CHAT = 16
        const val TYPE_INTEREST = 18
        const val TYPE_POPULAR = 19
        const val TYPE_FRIEND_RECORDS = 20
        const val TYPE_ROOM_FOLLOW = 21
        const val TYPE_ROOM_INTERACTIVE = 22
        const val TYPE_ROOM_INTEREST = 23
        const val TYPE_ANCHOR_FOLLOW = 24
        const val TYPE_ANCHOR_INTEREST = 25
        /**
         * Codes 32 to 34 pair with the important, activity and noDisturbNightly flags, which the
         * list above does not cover.
         */
        const val TYPE_IMPORTANT = 32
        const val TYPE_ACTIVITY = 33
        const val TYPE_NO_DISTURB_NIGHTLY = 34
        const val TYPE_RINGING_TONES = 35

        /**
         * Fixed key string for storing this bean; changing its text would miss anything already
         * stored under the old text.
         */
        const val CACHE_KEY = "notification_config_bean"

        /**
         * Builds the bean through the Parcel constructor, which relies on the exact write order of
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): NotificationConfigBean {
            return NotificationConfigBean(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
         * requires for typed arrays.
         */
        override fun newArray(size: Int): Array<NotificationConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
