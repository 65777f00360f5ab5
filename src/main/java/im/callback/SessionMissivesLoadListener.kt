package im.callback

import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SessionEntity

/**
 * 加载会话后调用
 *
 */
interface SessionMissivesLoadListener {
    /**
     * 加载会话
     *
     * @param missiveMap 消息对应的会话列表
     */
    fun onSessionMissivesLoaded(missiveMap: Map<SessionEntity, MissiveEntity>?)
}
