/*
 * Groups a config version with one common bundle and a list of business bundles, all nullable.
 */
package com.lorrenia.quasato.feature.hippy.cache.bean

import he.c_2

class CacheConfig(
    @c_2("config_version")
    val configVersion: Int?,
    @c_2("common")
    val commonBundle: BundleInfo?,
    @c_2("business")
    val businessBundles: List<BundleInfo>?
)
