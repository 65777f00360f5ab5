/*
 * Extends LiveModel with a live card's chat messages and button text. Parceling first delegates to
 * the LiveModel portion and then appends enterBtnText, so the Parcel constructor must call
 * super(parcel) before it reads that string.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 直播数据
 * enterBtnText 按钮文案
 */
class FeedLiveCardModel : LiveModel, Parcelable {

    @SerializedName("chat_msgs")
    var chatMsgs: List<String>? = null

    @SerializedName("enter_btn_text")
    var enterBtnText: String? = null

    /**
     * Leaves chatMsgs and enterBtnText null; only LiveModel's own constructor runs.
     */
    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(enterBtnText)
    }

    constructor(parcel: Parcel) : super(parcel) {
        enterBtnText = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<FeedLiveCardModel> {
        override fun createFromParcel(parcel: Parcel): FeedLiveCardModel {
            return FeedLiveCardModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedLiveCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
