/*
 * Holds the request fields for the mixed feed. Each field is nullable, starts as null and carries
 * a c_2 key. @JvmField exposes each one to Java as a plain field rather than through getters and
 * setters.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

class MixFeedRequestBean {
    @JvmField
    @c_2("first_start")
    var isFirstStart: Boolean? = null/**是不是app启动后的第一次请求*/
    @JvmField
    @c_2("first_request_feed")
    var isFirstRequestFeed: Boolean? = null/**是不是feed流的第一次请求*/

    @JvmField
    @c_2("r_info")
    var rInfo: String? = null

    /**
     * These id lists are MutableList, so they can be filled in place before the request is sent.
     */
    @JvmField
    @c_2("live_ids")
    var liveIds: MutableList<Long>? = null/**feed流中的lives id*/

    @JvmField
    @c_2("sm_ids")
    var smIds: MutableList<Long>? = null/**feed流中的smuid*/

    @JvmField
    @c_2("ktv_ids")
    var ktvIds: MutableList<Long>? = null/**feed流中的ktv id*/

    @JvmField
    @c_2("content_push_sm_id")
    var contentPushSMId: Long? = null
}
