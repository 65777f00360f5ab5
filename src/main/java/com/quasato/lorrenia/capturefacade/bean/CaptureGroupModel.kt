/*
 * Holds one templated shooting session: the template, the audio and video materials chosen for it,
 * and the recorded clips keyed by placeholder number. getRecommendCameraPosition and
 * getFinalDuration work out the next slot to shoot and the usable clip length from these
 * collections. The class travels as a Parcelable whose read order and write order must stay in
 * step.
 */
package com.quasato.lorrenia.capturefacade.bean

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray

import androidx.core.util.forEach

import com.lorrenia.quasato.core.toolkit.ext.readBool
import com.lorrenia.quasato.core.toolkit.ext.writeBool

import kotlin.math.min

/**
 * 拍摄组模型
 */
class CaptureGroupModel(
    var id: Long = 0,
    var templateDirPath: String?
) : Parcelable {

    /**
     * Not written to the parcel, so a restored instance starts at 0.
     */
    var duration: Long = 0 // 模板过程时长
    var materialList = ArrayList<CaptureAudioModel>() // 音视频素材
    /**
     * Keys are placeholder numbers, as looked up in getRecommendCameraPosition and hasRecordVideo.
     */
    var groupVideos = SparseArray<CaptureVideoInfo>()
    var draftVersion = 1f //拍摄过程草稿版本号
    var version: String? = null //模板版本号
    var templateInfo: CaptureTemplateInfo? = null
    var needPostTemplate = false

    /**
     * The primary constructor reads id and templateDirPath first, then the rest follows in the
     * exact order writeToParcel writes it. A null list or sparse array falls back to an empty one.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString()) {
        version = parcel.readString()
        materialList = parcel.createTypedArrayList(CaptureAudioModel.CREATOR) ?: ArrayList()
        groupVideos = parcel.readSparseArray(CaptureVideoInfo::class.java.classLoader) ?: SparseArray()
        templateInfo = parcel.readParcelable(CaptureTemplateInfo::class.java.classLoader)
        needPostTemplate = parcel.readBool()
        draftVersion = parcel.readFloat()
    }

    /**
     * 获取推荐的相机镜头
     * 1.优先使用用户视频位对于的镜头
     */
    fun getRecommendCameraPosition(preferenceTemplateUserPosition: Boolean = true): Int {
        // Sentinels: -1 means no free user slot and Int.MAX_VALUE means no free non-user slot.
        var recommendUserPosition = -1
        var recommendNoUserPosition = Int.MAX_VALUE
        // A slot is free when no selected material has its num as id and no video is recorded for
        // it. The last free user slot wins, while non-user slots keep the smallest num.
        templateInfo?.placeholderList?.forEach { placeHolderInfo ->
            val hasMaterial =
                materialList.any { it.id.toInt() == placeHolderInfo.num && it.isSelected }
            val hasVideo = groupVideos.get(placeHolderInfo.num) != null
            if (!hasMaterial && !hasVideo) {
                if (placeHolderInfo.isUserPosition) {
                    recommendUserPosition = placeHolderInfo.num
                } else {
                    recommendNoUserPosition = min(placeHolderInfo.num, recommendNoUserPosition)
                }
            }
        }
        // Example: if user slot 1 is free and non-user slots 2 and 3 exist with a video on 2, this
        // gives 1, or 3 when preferenceTemplateUserPosition is false. A user slot numbered 0 is
        // never returned by the first branch.
        return when {
            recommendUserPosition > 0 && preferenceTemplateUserPosition -> recommendUserPosition
            recommendNoUserPosition != Int.MAX_VALUE -> recommendNoUserPosition
            else -> -1
        }
    }

    /**
     * 判断是否已经录制了视频
     */
    fun hasRecordVideo(num: Int): Boolean {
        return groupVideos.get(num) != null
    }

    fun getCurrentCameraPosition(): Int {
        return templateInfo?.placeholderList?.firstOrNull { it.isUserPosition }?.num ?: -1
    }

    //这里需要从当前所有视频中重新计算
    fun getFinalDuration(): Long {
        var duration = 0L
        // Keeps the shortest clip, and a running value of 0 or less is replaced by the next clip.
        // For example, 5000 then 3000 gives 3000, and no clips gives 0.
        groupVideos.forEach { key, item ->
            duration = if (duration > 0) min(duration, item.duration) else item.duration
        }
        return duration
    }

    //判断草稿保存的版本是否大于默认版本
    fun isDraftVersionBiggerThanDefault(): Boolean {
        return draftVersion > 1f
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(templateDirPath)
        parcel.writeString(version)
        parcel.writeTypedList(materialList)
        parcel.writeSparseArray(groupVideos as SparseArray<CaptureVideoInfo>?)
        parcel.writeParcelable(templateInfo, flags)
        parcel.writeBool(needPostTemplate)
        parcel.writeFloat(draftVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CaptureGroupModel> {
        override fun createFromParcel(parcel: Parcel): CaptureGroupModel {
            return CaptureGroupModel(parcel)
        }

        override fun newArray(size: Int): Array<CaptureGroupModel?> {
            return arrayOfNulls(size)
        }
    }
}
