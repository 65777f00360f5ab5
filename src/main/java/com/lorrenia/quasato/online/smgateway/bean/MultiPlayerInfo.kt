/*
 * Holds the play mode, volume and playing song of a multi-player, filled from its proto by
 * parseProto. The mode and volume are copied without any range check.
 */
package com.lorrenia.quasato.online.smgateway.bean

class MultiPlayerInfo {

    companion object {
        const val MODE_SEQUENCE = 1
        const val MODE_SHUFFLE = 2
        const val MODE_SINGLE_CYCLE = 3
    }

    // 播放模式：1 顺序播放，2 随机播放，3 单曲循环
    @JvmField
    var mode: Int = MODE_SEQUENCE

    // 音量信息
    @JvmField
    var volume: Int = 0

    // 当前正在播放的歌曲
    @JvmField
    var playingSong: MultiPlayerSongInfo? = null

    fun parseProto(pb: com.lorrenia.quasato.online.proto.MultiPlayerInfo): MultiPlayerInfo {
        mode = pb.mode
        volume = pb.volume
        // playingSong is only set when the proto has a playing song, so otherwise it keeps its
        // previous value.
        pb.playing?.let { pbInfo ->
            playingSong = MultiPlayerSongInfo().parseProto(pbInfo)
        }
        return this
    }

}
