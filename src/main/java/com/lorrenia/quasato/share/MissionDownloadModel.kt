/*
 * Carries a mission download's URL, version, file name and closed flag; every field is nullable
 * and defaults to null, so an empty instance can be built.
 */
package com.lorrenia.quasato.share

import aa.c_2

data class MissionDownloadModel constructor(
    @field:c_2("download_url")
    var downloadUrl: String? = null,//下载链接
    @field:c_2("version")
    var version: String? = null,//版本号
    @field:c_2("file_name")
    var fileName: String? = null,//文件名
    @field:c_2("is_closed")
    var isClosed: Boolean? = null//是否关闭

) {

    override fun toString(): String {
        return "MissionDownload(downloadUrl=$downloadUrl, version=$version, fileName=$fileName, isClosed=$isClosed)"
    }

}
