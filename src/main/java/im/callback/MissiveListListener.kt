package im.callback

import com.lorrenia.imsdk.entity.MissiveEntity

/**
 * 获取消息列表后调用
 *
 */
interface MissiveListListener {
    /**
     * 获取消息列表
     *
     * @param missives 消息列表
     */
    fun onMissiveListLoaded(missives: List<MissiveEntity?>?)
}
