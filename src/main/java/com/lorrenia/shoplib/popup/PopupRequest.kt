/*
 * Holds the body sent by getPopupSummary, which Gson serializes under the snake_case names in its
 * annotations.
 */
package com.lorrenia.shoplib.popup

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * popupKey has no setter and keeps its initial value, and userTimestamp defaults to 0. Source
 * starts null, and Gson leaves null fields out of the JSON by default.
 */
class PopupRequest():Parcelable{
    //  弹窗来源
    @field:SerializedName("source")
    private var source:String? = null
    /**
     *  用户时间戳
     */
    @field:SerializedName("user_timestamp")
    private var userTimestamp:Long = 0
    //    过滤的弹窗
    @field:SerializedName("filter_popup")
    private var filterPopup:String? = ""
    @field:SerializedName("popup_key")
    private var popupKey:String = ""
    fun setFilterPopup(filterPopup:String?){
        this.filterPopup = filterPopup
    }
    fun setSource(source:String?){
        this.source = source
    }
    fun setUserTimestamp(userTimestamp:Long){
        this.userTimestamp = userTimestamp
    }
    override fun describeContents():Int{
        return 0
    }
    /**
     * Parceling writes a single int, and createFromParcel reads exactly that one int before
     * returning a request with default fields, so the two must stay paired.
     */
    override fun writeToParcel(dest:Parcel,flags:Int){
        dest.writeInt(1)
    }
    class PopupRequestCreator:Parcelable.Creator<PopupRequest>{
        override fun createFromParcel(parcel:Parcel):PopupRequest{
            parcel.readInt()
            return PopupRequest()
        }
        override fun newArray(size:Int):Array<PopupRequest?>{
            return arrayOfNulls(size)
        }
    }
    companion object CREATOR:Parcelable.Creator<PopupRequest> by PopupRequestCreator()
}
