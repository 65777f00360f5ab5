package im.callback

import com.lorrenia.imsdk.entity.MissiveEntity

/**
 * 保存一条消息完成后调用
 *
 */
interface MissiveListener {
    /**
     * 消息存入完成后
     *
     * @param missive 消息
     */
    fun onMissiveSaved(missive: MissiveEntity?)
}
