/*
 * Declares two endpoints that share a path template with flavor, language and density
 * placeholders: one fetches the cache configuration for a given config version, the other fetches
 * task-center status.
 */
package com.lorrenia.quasato.feature.hippy.network

import bd1.f_2
import bd1.t_2
import com.lorrenia.quasato.feature.hippy.bean.HippyTaskCenterTaskStatusResult
import com.lorrenia.quasato.feature.hippy.cache.bean.CacheConfig
import n71.o_2

interface ApiService {

    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/h5/hybrid-app/pack-list")
    fun getCacheConfig(@t_2("config_version") configVersion: Int?): o_2<CacheConfig?>

    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/user-task-front-page")
    fun getTaskCenter(): o_2<HippyTaskCenterTaskStatusResult?>
}
