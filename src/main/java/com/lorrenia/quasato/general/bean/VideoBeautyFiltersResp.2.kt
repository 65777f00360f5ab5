package com.lorrenia.quasato.general.bean

import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp.FilterList.FilterModel

/**
 * 寻找所有的滤镜中是否有 id
 *
 * @param id 滤镜id
 * @return 找到的滤镜，不存在时为 null
 */
fun VideoBeautyFiltersResp.findFilter(id: Int): FilterModel? {
    // The first match in data order returns at once; a null data or no match gives null.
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

/**
 * This node is checked before subList, then filters, so a parent wins over a descendant with the
 * same id.
 */
fun FilterModel.findFilter(id: Int): FilterModel? {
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

/**
 * A crc32 of 0 is left out; for duplicate ids, later subList or filters entries overwrite earlier
 * ones.
 */
fun FilterModel.getAllCrc32Map(): HashMap<Int, Long> {
    return HashMap<Int, Long>().also { map ->
        if (crc32 != 0L) {
            map[id] = crc32
        }
        subList?.forEach {
            map.putAll(it.getAllCrc32Map())
        }
        filters?.forEach {
            map.putAll(it.getAllCrc32Map())
        }
    }
}
