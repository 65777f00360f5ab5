package im.callback

import com.lorrenia.imsdk.entity.MissiveEntity

/**
 * 消息撤回后调用
 */
interface MissiveRecallListener : MissiveStatusListener {
    /**
     * 撤回消息
     *
     * @param missive 被撤回的消息
     * @param start   开始
     * @param end     结束
     */
    fun onMissiveRecalled(missive: MissiveEntity?, start: Long, end: Long)
}
