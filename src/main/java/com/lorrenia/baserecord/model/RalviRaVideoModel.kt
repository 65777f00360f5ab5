/*
 * Holds the settings for one video recording (output paths, rotation, resolution string, filter,
 * beauty and props beans, encoder size, ratio, bit rate, position type and countdown) and carries
 * them between Android components as a Parcelable. Building it from a files directory fills in the
 * output paths and the recording defaults in init. Unparcelling runs that same path first and then
 * overwrites the fields with the stored values, so the write order and the read order must stay
 * identical.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.video.model.RecordFilterBean
import he.c_2

/**
 *  视频录制参数对象
 */
@Keep
class RalviRaVideoModel(filesDir: String?) : Parcelable {
    //录制视频的输出的url地址
    @c_2("originVideoOutputPath")
    var originVideoOutputPath: String?
    //录制视频的输出的url地址（临时）
    @c_2("originVideoTempOutputPath")
    var originVideoTempOutputPath: String?
    //音视频输出对应的 Video Rotation（视频旋转参数）
    @c_2("videoRotate")
    var videoRotate = 0
    //拍摄的画质
    @c_2("cameraResolution")
    var cameraResolution: String? = null
    //摄像头风格（滤镜以及其他专业相机功能）
    @c_2("filter")
    var filter: RecordFilterBean? = null
    //美颜（滤镜以及其他专业相机功能）
    @c_2("beauty")
    var beauty: RecordFilterBean? = null
    //集贴纸合并成的（滤镜以及其他专业相机功能）
    @c_2("props")
    var props: RecordFilterBean? = null
    //视频宽
    @c_2("encodeOutputWidth")
    var encodeOutputWidth = 0
    //视频高
    @c_2("encodeOutputHeight")
    var encodeOutputHeight = 0
    //视频录制的比例
    @c_2("ratio")
    var ratio = 0
    //视频录制的码率
    @c_2("bitRate")
    var bitRate = 0
    //视频的位置类型
    @c_2("video_position_type")
    var videoPositionType = 0
    //视频录制的倒计时时间
    @c_2("count_down_time")
    var countDownTime = 0
    //app内部文件的目录位置
    @c_2("filesDir")
    var filesDir: String?

    constructor(parcel: Parcel) : this(filesDir = parcel.readString()) {
        // filesDir was already read as the first value and passed to the primary constructor, so
        // init has run by now; each read below replaces an init default and must follow the order
        // used in writeToParcel.
        originVideoOutputPath = parcel.readString()
        videoRotate = parcel.readInt()
        cameraResolution = parcel.readString()
        // The class loader of RecordFilterBean is passed so the nested parcelable can be rebuilt;
        // a bean that was written as null comes back as null.
        filter = parcel.readParcelable(RecordFilterBean::class.java.classLoader)
        beauty = parcel.readParcelable(RecordFilterBean::class.java.classLoader)
        props = parcel.readParcelable(RecordFilterBean::class.java.classLoader)
        encodeOutputWidth = parcel.readInt()
        encodeOutputHeight = parcel.readInt()
        ratio = parcel.readInt()
        bitRate = parcel.readInt()
        videoPositionType = parcel.readInt()
        countDownTime = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // filesDir goes first because the Parcel constructor reads it before anything else to feed
        // the primary constructor. originVideoTempOutputPath is not written; on the receiving side
        // init produces it again from filesDir.
        parcel.writeString(filesDir)
        parcel.writeString(originVideoOutputPath)
        parcel.writeInt(videoRotate)
        parcel.writeString(cameraResolution)
        parcel.writeParcelable(filter, flags)
        parcel.writeParcelable(beauty, flags)
        parcel.writeParcelable(props, flags)
        parcel.writeInt(encodeOutputWidth)
        parcel.writeInt(encodeOutputHeight)
        parcel.writeInt(ratio)
        parcel.writeInt(bitRate)
        parcel.writeInt(videoPositionType)
        parcel.writeInt(countDownTime)
    }

    /**
     * Runs after the property initializers above, so these values replace their zero defaults; for
     * example, bitRate becomes 1024 * 1024 = 1,048,576 and the encoder size becomes 480 x 854.
     */
    init {
        this.filesDir = filesDir
        // Both output paths come from RalviRaInfo and depend only on filesDir, which may be null.
        originVideoOutputPath = RalviRaInfo.createDirAndOriginVideoOutputPath(filesDir)
        originVideoTempOutputPath = RalviRaInfo.createDirAndOriginTempVideoOutputPath(this.filesDir)
        encodeOutputWidth = 480
        encodeOutputHeight = 854
        bitRate = 1024 * 1024
        videoPositionType = -1
        countDownTime = 3
    }

    /**
     * Android looks up this CREATOR to rebuild instances; newArray returns an array of nulls of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<RalviRaVideoModel> {
        override fun createFromParcel(parcel: Parcel): RalviRaVideoModel {
            return RalviRaVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<RalviRaVideoModel?> {
            return arrayOfNulls(size)
        }
    }

}
