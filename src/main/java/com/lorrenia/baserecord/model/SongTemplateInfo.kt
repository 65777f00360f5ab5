/*
 * Describes a template applied to a recording: the replaceable PAG items, the template
 * configuration, timing, ids, slideshow mode and a publishing video path, plus the files
 * directory. The lookup helpers search templateData by the replaceType of each item's data, and
 * the image and cover checks build on them with replace type 1. Parcelling writes filesDir first
 * so the Parcel constructor can hand it to the primary constructor, then writes the remaining
 * fields in a fixed order that both sides must share.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import com.lorrenia.quasato.shared.models.bean.PAGReplaceItemDataHaveId
import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import he.c_2

/**
 *  模板信息对象
 */
@Keep
class SongTemplateInfo(filesDir: String? = null) : Parcelable {

    //pag的预览数据列表
    @c_2("template_data")
    var templateData: List<PAGReplaceItemDataHaveId>? = null
    //后台模板配置信息
    @c_2("template_info")
    var templateInfo: PAGTemplate? = null
    //pag素材的时间长度
    @c_2("pag_duration")
    var duration = 0L
    //pag使用类型
    @c_2("user_template_type")
    var useTemplateType = false
    //pag素材id
    @c_2("template_id")
    var templateId = 0L
    /** pag素材的起始时间偏移 */
    @c_2("start_time_offset")
    var starTimeOffset = 0L
    //幻灯片图片的应用类型
    @c_2("slideshow_select_image_count")
    var applySlideShowImageType = 0
    //发布页的视频路径
    @c_2("publishing_page_video_path")
    var publishingPageVideoPath:String? = null
    //模板文件的作用目录
    @c_2("filesDir")
    var filesDir: String?

    constructor(parcel: Parcel) : this(parcel.readString()) {
        // createTypedArrayList rebuilds the list written by writeTypedList; a list written as null
        // reads back as null.
        templateData = parcel.createTypedArrayList(PAGReplaceItemDataHaveId.CREATOR)
        templateInfo = parcel.readParcelable(PAGTemplate::class.java.classLoader)
        duration = parcel.readLong()
        // The boolean goes through ParcelBooleanUtils on both sides, so reading and writing must
        // keep using that same helper.
        useTemplateType = ParcelBooleanUtils.readBoolean(parcel)
        templateId = parcel.readLong()
        starTimeOffset = parcel.readLong()
        applySlideShowImageType = parcel.readInt()
        publishingPageVideoPath = parcel.readString()

    }

    init {
        this.filesDir = filesDir
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the first item whose data has the given replaceType; items with null data never
     * match, and a null templateData gives null.
     */
    fun findDataByType(replaceType: Int): PAGReplaceItemDataHaveId? {
        return templateData?.find {
            it.data?.replaceType == replaceType
        }
    }

    /**
     * Uses the same match as findDataByType but keeps every hit; it returns an empty list when
     * nothing matches and null when templateData is null.
     */
    fun findDataListByType(replaceType: Int): List<PAGReplaceItemDataHaveId>? {
        return templateData?.filter {
            it.data?.replaceType == replaceType
        }
    }

    // 替换类型 1 表示图片
    fun hasImageData(): Boolean {
        return findDataByType(1) != null
    }

    /**
     * True only when exactly one item has replace type 1 and that item has useCover set; a null
     * list gives a null size, which is not 1, so the result is false.
     */
    fun onlyHasCover(): Boolean {
        val data = findDataListByType(1)
        return data?.size == 1 && data.getOrNull(0)?.useCover == true
    }

    /**
     * Only TYPE_APPLY_SLIDESHOW_NONE (2) disables the slideshow; the default 0 and any other
     * value, including 1, return true.
     */
    fun  canApplySlideShow():Boolean{
        return applySlideShowImageType != TYPE_APPLY_SLIDESHOW_NONE
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filesDir)
        parcel.writeTypedList(templateData)
        parcel.writeParcelable(templateInfo, flags)
        parcel.writeLong(duration)
        ParcelBooleanUtils.writeBoolean(parcel, useTemplateType)
        parcel.writeLong(templateId)
        parcel.writeLong(starTimeOffset)
        parcel.writeInt(applySlideShowImageType)
        parcel.writeString(publishingPageVideoPath)
    }

    /**
     * The slideshow type constants live on the CREATOR companion as plain vals and are compared
     * against applySlideShowImageType.
     */
    companion object CREATOR : Parcelable.Creator<SongTemplateInfo> {
        // 0:表示全部应用,
        val TYPE_APPLY_SLIDESHOW_ALL = 0;
        // 1:表示只有封面图片可以应用
        val TYPE_APPLY_SLIDESHOW_ONLY_COVER = 1;
        // 2:表示不应用
        val TYPE_APPLY_SLIDESHOW_NONE = 2;

        override fun createFromParcel(parcel: Parcel): SongTemplateInfo {
            return SongTemplateInfo(parcel)
        }

        override fun newArray(size: Int): Array<SongTemplateInfo?> {
            return arrayOfNulls(size)
        }
    }
}
