/*
 * Groups a title, reward counters, a countdown, a silver amount, a list of BoxItem entries, a help
 * link and an active status. Every Int field starts at 0 and every reference field starts as null.
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import androidx.annotation.Keep

import he.a_2
import he.c_2

@Keep
class MusicSquareModel {
    @c_2("title")
    var title: String? = null // 标题

    @c_2("receive_times")
    var receiveTimes: Int = 0

    @c_2("total_receive_times")
    var totalReceiveTimes: Int = 0

    @c_2("listen_cycle_second")
    var listenCycleSecond: Int = 0

    @c_2("countdown")
    var countdown: Int = 0

    @c_2("next_receive_silver_num")
    var nextReceiveSilverNum: Int = 0

    @c_2("treasure_box_list")
    var treasureBoxList: List<BoxItem>? = null

    @c_2("help_url")
    var helpUrl: String? = null

    @c_2("active_status")
    var activeStatus: Int = 0

    /**
     * leftNum carries a_2 instead of a c_2 key. Its type is inferred as Int with a starting value
     * of 0.
     */
    @a_2
    var leftNum = 0
}
