/*
 * Holds a room's playlist snapshot: a sequence id, the room id, player info and song list.
 * parseProto fills these from the proto, building each nested bean through its own parseProto.
 */
package com.lorrenia.quasato.online.smgateway.bean

class MultiPlayerStatus {

    // 操作时序号
    @JvmField
    var seqId: Long = 0L

    // 房间号
    @JvmField
    var roomId: Long = 0L

    // 播放列表信息
    @JvmField
    var playerInfo: MultiPlayerInfo? = null

    // 歌单列表
    @JvmField
    var songList: List<MultiPlayerSongInfo>? = null

    fun parseProto(status: com.lorrenia.quasato.online.proto.MultiPlayerStatus): MultiPlayerStatus {
        seqId = status.seqId
        roomId = status.roomId

        // playerInfo is only replaced when the proto has play info; otherwise the earlier value
        // stays.
        status.playInfo?.let { pbInfo ->
            playerInfo = MultiPlayerInfo().parseProto(pbInfo)
        }

        // Builds a new list holding one parsed MultiPlayerSongInfo per proto song, in proto order;
        // an empty proto list gives an empty list.
        status.songListList?.let { pbSongList ->
            songList = mutableListOf<MultiPlayerSongInfo>().apply {
                for (song in pbSongList) {
                    MultiPlayerSongInfo().parseProto(song).run {
                        add(this)
                    }
                }
            }
        }
        return this
    }
}
