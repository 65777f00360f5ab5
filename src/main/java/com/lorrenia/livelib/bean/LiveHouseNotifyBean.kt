/*
 * Holds one live house notification: its type, the creator's uid and house live id, the shown
 * anchor's uid, live id, nickname and profile, and stream type, URLs and start and stop times.
 * showAnchorProfile prefers showProfile and otherwise looks the profile up by showUid.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

class LiveHouseNotifyBean {
    /**
     * see [LiveHouseNotifyType]
     */
    @c_2("type")
    var type: String? = null

    /**
     * live house创建者
     */
    @c_2("house_uid")
    var houseUid: Long = 0

    /**
     * 创建的live house直播id
     */
    @c_2("house_live_id")
    var houseLiveId: Long = 0

    /**
     * 开启直播展示的主播id
     */
    @c_2("show_uid")
    var showUid: Long = 0

    /**
     * 展示直播流对应直播id
     */
    @c_2("show_live_uid")
    var showLiveId: Long = 0

    @c_2("show_nick")
    var showNickName: String? = null

    @c_2("show_profile")
    var showProfile: String? = null

    val showAnchorProfile: String
        get() {
            // A null or empty showProfile falls back to UserInfo.getUserProfileByUID(showUid); the
            // !! throws if that lookup returns null.
            return if (showProfile.isNullOrEmpty()) UserInfo.getUserProfileByUID(showUid)!! else showProfile!!
        }

    @c_2("stream_type")
    var streamType: String? = null

    @c_2("stream_url")
    var streamUrl: List<String>? = null

    @c_2("start_time")
    var startTime: Long = 0

    @c_2("stop_time")
    var stopTime: Long = 0

    /**
     * Leaves out showNickName and showProfile.
     */
    override fun toString(): String {
        return "LiveHouseNotifyBean(type=$type, houseUid=$houseUid, houseLiveId=$houseLiveId, showUid=$showUid, showLiveId=$showLiveId, streamType=$streamType, streamUrl=$streamUrl, startTime=$startTime, stopTime=$stopTime)"
    }


}
