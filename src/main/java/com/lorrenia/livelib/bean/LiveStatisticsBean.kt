/*
 * Collects statistics for one visit to a live room: millisecond timestamps, entry type and
 * sources, follow state, end type, and counters. recordEnterRoomTime stamps the start, while
 * callers set the connect and end times directly. getLiveTime and getVideoLoadTime derive
 * durations from these times and treat any value that is not positive as unset.
 */
package com.lorrenia.livelib.bean

class LiveStatisticsBean {
    // 进入直播间连接开始时间
    @JvmField
    var enter_room_start_time: Long = -1
    @JvmField
    var live_stream_start_time: Long = -1
    // 房间连接时间
    @JvmField
    var live_stream_connected_time: Long = -1
    // 关闭直播时间
    @JvmField
    var live_stream_end_time: Long = -1
    // 结果
    @JvmField
    var result: String = ""
    // 进入类型
    @JvmField
    var enterType: Int = -1
    // 进入 tab
    @JvmField
    var enterSource: String = ""
    // 进入来源
    @JvmField
    var source: String = ""
    // 卡顿次数
    @JvmField
    var buffer:Long = 0
    // 是否关注主播
    @JvmField
    var isFollow:Boolean = false
    @JvmField
    var isFriend:Boolean = false
    // 退出类型
    @JvmField
    var end_type:Int = 0
    // 是否需要记录视频加载时长
    var needLogVideoLoadTime = false
    // 评论数量
    @JvmField
    var comment_count:Int = 0
    // 礼物数量
    @JvmField
    var gift_count:Int = 0
    // 代币数量
    @JvmField
    var paid_star_count:Int = 0
    // 金币数量
    @JvmField
    var free_star_count:Int = 0
    // 直播间时长
    fun getLiveTime():Long{
        // If the stream has not ended, the duration runs to now; for example, connected at 1000
        // and ended at 6000 gives 5000, and a room that never connected gives 0.
        return if (live_stream_connected_time > 0){
            if (live_stream_end_time > 0){
                live_stream_end_time - live_stream_connected_time
            }else{
                System.currentTimeMillis() - live_stream_connected_time
            }
        }else{
            0
        }
    }
    // 视频加载时长
    fun getVideoLoadTime(): Long {
        // For example, stream start 2000 and connection 2600 give 600; before connection the
        // result is -1.
        return if (live_stream_connected_time > 0) (live_stream_connected_time - live_stream_start_time) else -1
    }

    fun recordEnterRoomTime(enterType:Int) {
        // Both start times take the current clock, so video load time is measured from entering
        // the room.
        enter_room_start_time = System.currentTimeMillis()
        live_stream_start_time = System.currentTimeMillis()
        this.enterType = enterType
    }

    fun setEndType(type: Int) {
        this.end_type = type
    }
    // 更新礼物数量
    fun updateGiftCount(){
        gift_count++
    }
    // 更新评论数量
    fun updateCommentCount(){
        comment_count++
    }
    // 更新金币数量
    fun updateFreeStarCount(count:Int){
        // Adds the whole given count, so a batch of coins needs one call, unlike the per-item gift
        // and comment counters.
        free_star_count += count
    }
    // 更新代币数量
    fun updatePayStarCount(count:Int){
        paid_star_count += count
    }

}
