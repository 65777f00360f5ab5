/*
 * Holds the settings for cropping a video (source path, crop rectangle, output size, start time,
 * duration and frame rate) and passes them between Android components as a Parcelable. Every field
 * is nullable, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.quasato.lorrenia.capturelib.trimmer.crop

import android.os.Parcel
import android.os.Parcelable

//Parcelable序列化
class CropInfo : Parcelable {
    //视频地址
    var path: String? = null
    //裁剪位置x
    var cropX: Int? = null
    //裁剪位置y
    var cropY:Int? = null
    //裁剪宽度
    var cropWidth: Int? = null
    //裁剪高度
    var cropHeight: Int? = null
    
    //输出宽度
    var outputWidth: Int? = null
    //输出高度
    var outputHeight: Int? = null
    
    //截取开始的时间点
    var cropStartTime: Int? = null
    //截取时长
    var cropDuration: Int? = null
    //FPS
    var cropFps: Int? = null
    
    
    /**
     * Leaves every field null so callers can set only the values they need.
     */
    constructor()
    
    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and the as? Int cast turns a
     * written null back into null instead of failing.
     */
    constructor(parcel: Parcel) {
        path = parcel.readString()
        cropX = parcel.readValue(Int::class.java.classLoader) as? Int
        cropY = parcel.readValue(Int::class.java.classLoader) as? Int
        cropWidth = parcel.readValue(Int::class.java.classLoader) as? Int
        cropHeight = parcel.readValue(Int::class.java.classLoader) as? Int
        outputWidth = parcel.readValue(Int::class.java.classLoader) as? Int
        outputHeight = parcel.readValue(Int::class.java.classLoader) as? Int
        cropStartTime = parcel.readValue(Long::class.java.classLoader) as? Int
        cropDuration = parcel.readValue(Long::class.java.classLoader) as? Int
        cropFps = parcel.readValue(Int::class.java.classLoader) as? Int
    }
    
    /**
     * Returns 0, which marks no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    
    override fun toString(): String {
        return "CropInfo(path=$path, cropX=$cropX, cropY=$cropY, cropWith=$cropWidth, cropHeight=$cropHeight, outputWidth=$outputWidth, outputHeight=$outputHeight, cropStartTime=$cropStartTime, cropDuration=$cropDuration, cropFps=$cropFps)"
    }
    
    /**
     * writeValue tags each value with its type, so null fields survive the round trip; a new field
     * must be added here and in the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeValue(cropX)
        parcel.writeValue(cropY)
        parcel.writeValue(cropWidth)
        parcel.writeValue(cropHeight)
        parcel.writeValue(outputWidth)
        parcel.writeValue(outputHeight)
        parcel.writeValue(cropStartTime)
        parcel.writeValue(cropDuration)
        parcel.writeValue(cropFps)
    }
    
    companion object CREATOR : Parcelable.Creator<CropInfo> {
        override fun createFromParcel(parcel: Parcel): CropInfo {
            return CropInfo(parcel)
        }
        
        override fun newArray(size: Int): Array<CropInfo?> {
            return arrayOfNulls(size)
        }
    }
}
