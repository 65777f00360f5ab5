package app.ktv.event

/**
 * Description 歌手状态更新
 *
 * @param status 状态
 * @param time 时间
 */
data class SingerUpdateEvent(val status: Int, val time: Int)
