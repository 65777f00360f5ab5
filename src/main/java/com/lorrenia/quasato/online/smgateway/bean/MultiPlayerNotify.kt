/*
 * Describes one playlist operation: its type, the operating user, the affected songs, an optional
 * full playlist status and an error code.
 */
package com.lorrenia.quasato.online.smgateway.bean

class MultiPlayerNotify {

    companion object {
        // 服务端调用点歌的操作 id
        const val SERVER_OP_UID = 0L
    }

    // 操作歌单的类型
    @JvmField
    var multiPlayerNotifyType: Int = 0

    // 操作歌单的用户 id ，如果为服务端操作，则为 0
    @JvmField
    var multiPlayerOpUid: Long = 0L

    // 具体操作的歌单信息
    @JvmField
    var multiPlayerOpSongList: List<MultiPlayerSongInfo>? = null

    // 全量歌单，该字段可能为 null
    @JvmField
    var multiPlayerStatus: MultiPlayerStatus? = null

    // 点歌操作错误的code
    @JvmField
    var multiPlayerErrorCode: Int = 0

    /**
     * Compares against 0L, the same value as SERVER_OP_UID, so a zero operator id is taken to be a
     * server operation.
     */
    fun isOpFromServer(): Boolean {
        return multiPlayerOpUid == 0L
    }
}
