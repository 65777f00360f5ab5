/*
 * Log reporting switches parsed from JSON; each flag is false when its key is absent.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class LogConfigBean {
    @JvmField
    @SerializedName("sdklog")
    var sdklog: Boolean = false//是否上报log

    @JvmField
    @SerializedName("avlog")
    var avlog: Boolean = false

    @JvmField
    @SerializedName("mediastreamlog")
    var mediastreamlog: Boolean = false//是否收集流地址log

    @JvmField
    @SerializedName("zegolog")
    var zegolog: Boolean = false//是否收集zego相关log

    @JvmField
    @SerializedName("zorrolog")
    var zorrolog: Boolean = false//是否开启zorro相关log
}
