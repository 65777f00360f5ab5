/*
 * Describes a bundle by id, name and version, pairing one core file with a list of further files
 * and two flags that default to false.
 */
package com.lorrenia.quasato.feature.hippy.cache.bean

import he.c_2

/**
 * The id, name and file fields have no defaults, so each must be passed, though null is allowed.
 */
data class BundleInfo(
    @c_2("id")
    val id: Int?,
    @c_2("name")
    val name: String?,
    @c_2("core_bundle_file")
    val coreBundleFile: BundleFileModel?,
    @c_2("bundle_files")
    val bundleFiles: List<BundleFileModel>?,
    @c_2("version")
    val version: Int = 0,
    @c_2("auto_download")
    val autoDownload: Boolean = false,
    @c_2("full_screen")
    val fullScreen: Boolean = false
)
