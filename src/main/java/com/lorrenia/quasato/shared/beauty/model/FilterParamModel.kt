/*
 * Extends FilterParam with an id, an effect key, a list of excluded original items and a snapshot
 * of the original strength and extra info. Each config method changes this instance and returns
 * it, so calls can be chained. getOriginalFilterParam writes the snapshot back over the inherited
 * level and extraInfo in place and returns the same object, not a copy.
 */
package com.lorrenia.quasato.shared.beauty.model

import androidx.annotation.Keep

import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp.FilterList.FilterModel.OriginalItem
import com.lorrenia.stvideosdk.core.filter.FilterParam

import he.c_2

import java.util.HashMap

@Keep
class FilterParamModel(
    filterType: Int,
    path: String?,
    isAssets: Boolean,
    level: Float,

): FilterParam(filterType, path , isAssets, level) {

    /**
     * Builds a filter that is not read from assets and starts at level 0.
     */
    constructor(
        filterType: Int,
        filterPath: String?,
    ) : this(filterType, filterPath, false, 0.0f)


    @c_2("id")
    var id : Int = 0

    @c_2("noneOriginalList")
    var noneOriginalList: List<OriginalItem>? = null

    @c_2("effectKey")
    var effectKey : String = "none"

    /***
     * 原始的滤镜强度
     */
    @c_2("originalLevel")
    var originalLevel : Float = 0.0f

    @c_2("originalExtraInfo")
    var originalExtraInfo: HashMap<String?,String>? = null

    fun configEffectKey(key : String?) : FilterParamModel {
        this.effectKey = key ?: "none"
        return this
    }

    fun configId(id : Int) : FilterParamModel {
        this.id = id
        return this
    }


    /**
     * Creates the map on first use; a repeated key overwrites its earlier value.
     */
    fun configOriginalExtraInfo(key: String?, value: String) : FilterParamModel {
        if (originalExtraInfo == null) {
            originalExtraInfo = HashMap<String?,String>()
        }
        originalExtraInfo?.put(key,value)
        return this
    }
    fun configOriginalLevel(level: Float) : FilterParamModel {
        originalLevel = level
        return this
    }

    fun configOriginalList(list : List<OriginalItem>?) : FilterParamModel {
        noneOriginalList = list
        return this
    }

    fun getOriginalFilterParam() : FilterParamModel {
        this.apply {
            level = originalLevel
            // If the inherited extraInfo is null, only the level is restored and the snapshot
            // entries are dropped; otherwise its old entries are cleared and replaced by the
            // snapshot.
            extraInfo?.run {
                this.clear()
                originalExtraInfo?.forEach { entry ->
                    this[entry.key] = entry.value
                }
            }
        }
        return this
    }

    override fun toString(): String {
        return "FilterParamModel(id=$id, effectKey='$effectKey', noneOriginalList=$noneOriginalList, originalLevel=$originalLevel, originalExtraInfo=$originalExtraInfo)"
    }


}
