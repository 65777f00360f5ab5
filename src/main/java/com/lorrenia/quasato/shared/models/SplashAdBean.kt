/*
 * Describes one splash-screen ad as received in JSON: where it links, its media and resource, its
 * type, how long an image is shown and until when it is valid, its priority, and whether it has
 * already played. The companion constants give the values that adType is compared against.
 */
package com.lorrenia.quasato.shared.models

import androidx.annotation.Keep
import json.SerializedName

@Keep
class SplashAdBean {

    /**
     * id
     */
    @SerializedName("id")
    var id: Long = 0

    /**
     * 广告跳转
     */
    @SerializedName("action")
    var action: String? = null

    /**
     * 广告资源
     */
    @SerializedName("media_url")
    var mediaUrl: String? = null

    /**
     * 资源id
     */
    @SerializedName("resource_id")
    var resourceId: String? = null

    /**
     * 广告投放信息
     */
    @SerializedName("r_info")
    var rInfo: String? = null

    /**
     * 广告类型
     * 1-图片
     * 2-视频
     */
    @SerializedName("media_type")
    var adType: Int = 1

    /**
     * 渠道
     */
    @SerializedName("module")
    var module: Int = 1

    /**
     * 图片的时候展示的时间
     */
    @SerializedName("show_time")
    var showTime: Int = 0

    /**
     * 图片广告有效期时间戳
     */
    @SerializedName("end_time")
    var endTime: Long = 0

    /**
     * 优先级
     */
    @SerializedName("priority")
    var priority: Int = 1

    /**
     * 是否播放过
     */
    @SerializedName("has_show")
    var hasShow: Boolean = false

    /**
     * Prints every field. String fields are wrapped in single quotes, so a null one appears as
     * 'null'.
     */
    override fun toString(): String {
        return "SplashAdBean(id=$id, action='$action', mediaUrl='$mediaUrl', resourceId='$resourceId', rInfo='$rInfo', adType=$adType, module=$module, showTime=$showTime, endTime=$endTime, priority=$priority, hasShow=$hasShow)"
    }

    /**
     * adType defaults to ADTYPE_IMAGE, so an ad whose media_type is never set is treated as an
     * image.
     */
    companion object {
        /**
         * 图片广告
         */
        const val ADTYPE_IMAGE = 1
        /**
         * 视频广告
         */
        const val ADTYPE_VIDEO = 2
    }
}
