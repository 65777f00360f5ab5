/*
 * Holds the settings for a KTV guide popup, filled from config keys, and lets it pass between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Inserting, removing or reordering a field on one side only shifts
 * every later read onto the wrong bytes. CREATOR is the entry point Android uses to rebuild
 * instances and arrays.
 */
package com.lorrenia.quasato.guide.ktv.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.ParcelUtils

class KtvGuideModel() : Parcelable{
    //图片地址
    @ConfigKey("img_url")
    var imgUrl: String? = null

    //引导文案
    @ConfigKey("guide_text")
    var guideTip: String? = null

    //文案
    @ConfigKey("text")
    var text: String? = null

    //按钮文案
    @ConfigKey("button_text")
    var buttonText: String? = null

    //跳转地址
    @ConfigKey("action_url")
    var actionUrl:String? = null

    //弹出场景
    @ConfigKey("scene")
    var scene: String? = null

    //是否是强制弹窗
    @ConfigKey("is_force_show")
    var isForceShow: Boolean = false

    //好友列表
    @ConfigKey("friend_list")
    var friendList: ArrayList<FriendInfo>? = null

    //冷却时长
    @JvmField
    @ConfigKey("cooldown")
    var cooldown: Int = 0

    //是否是圆形图
    @ConfigKey("is_circle_img")
    var isCircleImg: Boolean = false


    constructor(parcel: Parcel) : this() {
        imgUrl = parcel.readString()
        guideTip = parcel.readString()
        text = parcel.readString()
        buttonText = parcel.readString()
        actionUrl = parcel.readString()
        scene = parcel.readString()
        // Any non-zero byte means true, matching the 1/0 written in writeToParcel.
        isForceShow = parcel.readByte() != 0.toByte()
        // FriendInfo's class loader is passed so list elements can be recreated; the safe cast
        // yields null instead of throwing if the result is not an ArrayList.
        friendList = parcel.readArrayList(FriendInfo::class.java.classLoader) as? ArrayList<FriendInfo>
        cooldown = parcel.readInt()
        isCircleImg = ParcelUtils.readBoolean(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        parcel.writeString(guideTip)
        parcel.writeString(text)
        parcel.writeString(buttonText)
        parcel.writeString(actionUrl)
        parcel.writeString(scene)
        parcel.writeByte(if (isForceShow) 1 else 0)
        // A null list is written as a marker and read back as null, so it stays null after the
        // round trip.
        parcel.writeList(friendList)
        parcel.writeInt(cooldown)
        parcel.writeByte(if (isCircleImg) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR when it rebuilds the model from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<KtvGuideModel> {
        override fun createFromParcel(parcel: Parcel): KtvGuideModel {
            return KtvGuideModel(parcel)
        }

        override fun newArray(size: Int): Array<KtvGuideModel?> {
            return arrayOfNulls(size)
        }
    }

}
