package im.callback

import com.lorrenia.imsdk.entity.MissiveEntity

/**
 * Callbacks for a message being received, sent or failed; onMissiveSent also passes oldLocalID.
 */
interface MissiveStatusListener {
    /**
     * 收到消息后调用
     *
     * @param missive 收到的消息
     */
    fun onMissiveReceived(missive: MissiveEntity?)

    /**
     * 消息发送成功后进行调用
     *
     * @param missive 消息
     */
    fun onMissiveSent(missive: MissiveEntity?, oldLocalID: Int)

    /**
     * 消息发送失败后调
     *
     * @param missive 消息
     */
    fun onMissiveFailed(missive: MissiveEntity?)
}
