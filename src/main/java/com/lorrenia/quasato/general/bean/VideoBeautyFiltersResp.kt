/*
 * Holds a decoded beauty-filter response: a list of groups, each holding a tree of FilterModel
 * nodes whose children sit in subList and filters. Extension functions walk that tree from the
 * response down to single nodes. findFilter visits groups in order and each node depth-first: the
 * node itself, then subList, then filters. It returns the first node whose id matches, or null.
 * getAllCrc32Map builds a map for each node and merges it upward into one id-to-crc32 map.
 */
package com.lorrenia.quasato.general.bean

import config.AppConfig
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import he.c_2
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp.FilterList.FilterModel

class VideoBeautyFiltersResp(
    @field:c_2("dm_error")
    val dmError: Int,
    @field:c_2("error_msg")
    val errorMsg: String?,
    @field:c_2("data")
    val data: List<FilterList>?) {


    data class FilterList (
        @field:c_2("id")
        var id: Int,
        @field:c_2("name")
        var name: String?,
        @field:c_2("path")
        val path: String?,
        @field:c_2("button_list")
        val filterList: List<FilterModel>?
    ) {

        /**
         * One tree node. A node may have children in subList, in filters, or in both, and the
         * functions below recurse through both lists.
         */
        data class FilterModel(
            // 服务器返回字段
            @field:c_2("id")
            var id: Int,
            @field:c_2("icon")
            var icon: String?,
            @field:c_2("name")
            var name: String?,
            @field:c_2("effect_name")
            var effectName: String?,
            @field:c_2("effect_key")
            var effectKey: String?,
            @field:c_2("original_list")
            var originalList: List<OriginalItem>?,
            @field:c_2("filter_type")
            var filterType: Int,
            @field:c_2("version")
            var version: Int,
            @field:c_2("is_vip_only")
            var isVipOnly: Boolean,
            @field:c_2("default_show")
            var defaultShow: Boolean,
            @field:c_2("default_selected")
            var defaultSelected: Boolean,

            @field:c_2("resource")
            var resource: String?,
            @field:c_2("resource_crc32")
            var crc32: Long = 0,
            
            // 滤镜名调节字段
            @field:c_2("is_support_adjust_level")
            var isSupportAdjustLevel: Boolean,
            @field:c_2("level_items")
            var levelItems: List<LevelItem>?,
            @field:c_2("sub_list")
            var subList: List<FilterModel>?,

            @field:c_2("filters")
            val filters: List<FilterModel>?) {
            // 本地字段，不参与序列化
            var filterPath: String? = null
            var isSelected: Boolean = false

            /**
             * Only one level is checked, and filters takes priority. A node with filters [A, B]
             * and subList [C] asks AppConfig about A and B only, so a new C never shows the tag.
             */
            fun hasNewTag(): Boolean {
                if (!filters.isNullOrEmpty()) {
                    filters?.forEach {
                        if (AppConfig.isFilterNew(it.id, it.version)) return true
                    }
                    // The filters list is non-empty but none of its children are new, so the
                    // node's own id and version are not checked either.
                    return false
                } else if (!subList.isNullOrEmpty()) {
                    subList?.forEach {
                        if (AppConfig.isFilterNew(it.id, it.version)) return true
                    }
                    return false
                } else {
                    // A leaf node with neither child list is judged by its own id and version.
                    return AppConfig.isFilterNew(id, version)
                }
            }

            //重置滤镜调节状态
            fun reset() {
                // Clears only the local override on each level item; the level values from the
                // response stay as they are.
                levelItems?.forEach {
                    it.customLevel = null
                }
            }


            data class LevelItem(
                @field:c_2("name")
                var name: String?,
                @field:c_2("effect_name")
                var effectName: String?,
                @field:c_2("level")
                var level: Float,
                @field:c_2("min_level")
                var minLevel: Float,
                @field:c_2("max_level")
                var maxLevel: Float,
                @field:c_2("original_value")
                var originalValue: Float) {

                // 本地字段，不参与序列化
                var customLevel: Float? = null
            }

            data class OriginalItem(
                @field:c_2("effect_name")
                var effectName: String?,
                @field:c_2("original_value")
                var level: Float,
                @field:c_2("extra_list")
                var extraList: List<OriginalItem>?
            )
        }
    }
}

/**
 * 寻找所有的滤镜中是否有 id
 *
 * @param id 滤镜id
 * @return 找到的滤镜，不存在时为 null
 */
fun VideoBeautyFiltersResp.findFilter(id: Int): FilterModel? {
    // map is used only for its loop. The return inside the inline lambda leaves findFilter as soon
    // as the first match is found.
    data?.map {
        val model = it.findFilter(id)
        if (model != null) return model
    }
    return null
}

/**
 * 获取滤镜 id 到 crc32 的映射表
 */
fun VideoBeautyFiltersResp.getAllCrc32Map(): HashMap<Int, Long> {
    return HashMap<Int, Long>().also { map ->
        data?.forEach {
            // Later groups overwrite earlier ones on a duplicate id. If id 5 has crc 10 in the
            // first group and crc 20 in the second, the map ends with 5 → 20.
            map.putAll(it.getAllCrc32Map())
        }
    }
}

fun VideoBeautyFiltersResp.FilterList.findFilter(id: Int): FilterModel? {
    filterList?.map {
        val model = it.findFilter(id)
        if (model != null) return model
    }
    return null
}

fun VideoBeautyFiltersResp.FilterList.getAllCrc32Map(): HashMap<Int, Long> {
    return HashMap<Int, Long>().also { map ->
        filterList?.forEach {
            map.putAll(it.getAllCrc32Map())
        }
    }
}

fun FilterModel.findFilter(id: Int): FilterModel? {
    // The id is checked before the children, so a parent and a child that share an id always
    // resolve to the parent.
    if (this.id == id) return this
    subList?.map {
        val model = it.findFilter(id)
        if (model != null) return model
    }
    filters?.map {
        val model = it.findFilter(id)
        if (model != null) return model
    }
    return null
}

fun FilterModel.getAllCrc32Map(): HashMap<Int, Long> {
    return HashMap<Int, Long>().also { map ->
        if (crc32 != 0L) {
            map[id] = crc32
        }
        subList?.forEach {
            map.putAll(it.getAllCrc32Map())
        }
        // Entries from filters are merged after subList, so they win when an id appears in both.
        filters?.forEach {
            map.putAll(it.getAllCrc32Map())
        }
    }
}
