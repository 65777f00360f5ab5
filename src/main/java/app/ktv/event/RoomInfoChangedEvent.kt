/*
 * Bundles a room id, a nullable room bean and an integer type.
 */
package app.ktv.event

import com.lorrenia.quasato.ktv.bean.RoomBean

/**
 * Description ktv房间信息更新
 */
data class RoomInfoChangedEvent(@JvmField val id: Long, @JvmField val room: RoomBean?, @JvmField val type: Int) {
    companion object
}
