package im.callback

import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SessionEntity

/**
 * 更新会话后调用
 *
 */
interface SessionMissivesUpdateListener {
    /**
     * 更新会话列表
     *
     * @param missiveMap 更改后的信息
     */
    fun onSessionMissivesUpdated(missiveMap: Map<SessionEntity, MissiveEntity>?)
}
