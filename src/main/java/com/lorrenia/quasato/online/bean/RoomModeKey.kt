/*
 * String constants for the mode keys that identify each kind of room. Being const vals, they are
 * inlined where used, so changing a value only reaches callers once they are recompiled, and two
 * constants with the same string are indistinguishable at runtime.
 */
package com.lorrenia.quasato.online.bean

class RoomModeKey {


    companion object {
        //桌游
        const val ROOM_MODE_KEY_PLAY_GAMES = "play_games"
        //多麦休闲
        const val ROOM_MODE_KEY_MULTI_SEAT = "multi_seat"
        //双人聊天
        const val ROOM_MODE_KEY_CHAT = "chat"
        //三D听歌
        const val ROOM_MODE_KEY_3D_GRAB = "3d_grab_mic"
        //酷音Stage
        const val ROOM_MODE_KEY_COOL_STAGE = "draft_stage"
        //轰趴K歌
        const val ROOM_MODE_KEY_KTV = "draft_stage"
        //心动对唱
        const val ROOM_MODE_KEY_HEARTBEAT_CHORUS = "heartbeat_chorus"
        //狼人杀
        const val ROOM_MODE_KEY_AMONG_US = "werewolf"
        //台球
        const val ROOM_MODE_KEY_BILLIARDS = "billiards"
        //飞飞棋
        const val ROOM_MODE_KEY_LUDO = "ludo"
        //魔幻舞台
        const val ROOM_MODE_KEY_MAGIC_STAGE="magic_stage"
    }
}
