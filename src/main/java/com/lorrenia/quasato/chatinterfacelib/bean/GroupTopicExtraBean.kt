/*
 * Holds a group topic's extra settings, each field tagged with a @ConfigKey name, and copies them
 * across a Parcel. writeToParcel and the Parcel constructor handle the same eleven fields in the
 * same order. Adding, removing or reordering a field must change both together. The companion
 * CREATOR rebuilds instances through that constructor, and the speech list is read back through
 * GroupTopicExtraSpeechBean's own CREATOR.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class GroupTopicExtraBean() : Parcelable {
    @JvmField
    @ConfigKey("group_in")
    var groupIn: Int? = 0

    @JvmField
    @ConfigKey("can_chat")
    var canChat: Int? = 0

    @JvmField
    @ConfigKey("chat_status")
    var chatStatus: Int? = 0

    @JvmField
    @ConfigKey("btn_text")
    var btnText: String? = null

    @JvmField
    @ConfigKey("topic_name")
    var topicName: String? = null

    @JvmField
    @ConfigKey("topic_btn_icon")
    var topicBtnIcon: String? = null

    @JvmField
    @ConfigKey("topic_deeplink")
    var topicDeepLink: String? = null

    @JvmField
    @ConfigKey("start_open_time")
    var startOpenTime: Long? = null


    @JvmField
    @ConfigKey("end_open_time")
    var endOpenTime: Long? = null

    @JvmField
    @ConfigKey("speech_restriction_list")
    var speechList: List<GroupTopicExtraSpeechBean>? = null

    @JvmField
    @ConfigKey("speech_restriction_id")
    var speechRestrictionId: Int? = null

    /**
     * Numbers go through writeValue, which stores a type tag before each value, so null stays
     * distinct from zero. Strings and the typed list carry their own null markers, so a null list
     * comes back as null rather than as an empty list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(groupIn)
        parcel.writeValue(canChat)
        parcel.writeValue(chatStatus)
        parcel.writeString(btnText)
        parcel.writeString(topicName)
        parcel.writeString(topicBtnIcon)
        parcel.writeString(topicDeepLink)
        parcel.writeValue(startOpenTime)
        parcel.writeValue(endOpenTime)
        parcel.writeTypedList(speechList)
        parcel.writeValue(speechRestrictionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // readValue returns the tagged boxed value or null, and as? turns a value of any other
        // type into null instead of throwing. Each read replaces the default that the field
        // initializer set.
        groupIn = parcel.readValue(Int::class.java.classLoader) as? Int
        canChat = parcel.readValue(Int::class.java.classLoader) as? Int
        chatStatus = parcel.readValue(Int::class.java.classLoader) as? Int
        btnText = parcel.readString()
        topicName = parcel.readString()
        topicBtnIcon = parcel.readString()
        topicDeepLink = parcel.readString()
        startOpenTime = parcel.readValue(Long::class.java.classLoader) as? Long
        endOpenTime = parcel.readValue(Long::class.java.classLoader) as? Long
        speechList = parcel.createTypedArrayList(GroupTopicExtraSpeechBean)
        speechRestrictionId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<GroupTopicExtraBean> {
        override fun createFromParcel(parcel: Parcel): GroupTopicExtraBean {
            return GroupTopicExtraBean(parcel)
        }

        override fun newArray(size: Int): Array<GroupTopicExtraBean?> {
            return arrayOfNulls(size)
        }
    }
}
