package com.lorrenia.ktvlib.utils

/**
 * Rules of the party rooms by their sub-room mode: 201 and 202 are the game rooms (the game seat
 * page's room types 1 and 2), 203 the room that watches a video together.
 */
object AvatarUtils {
    private const val SUB_MODE_GAME = 201
    private const val SUB_MODE_GAME_VOICE = 202
    private const val SUB_MODE_VIDEO = 203

    @JvmStatic
    fun isGameMode(subRoomMode: Int): Boolean = subRoomMode == SUB_MODE_GAME || subRoomMode == SUB_MODE_GAME_VOICE

    @JvmStatic
    fun isVideoMode(subRoomMode: Int): Boolean = subRoomMode == SUB_MODE_VIDEO

    /** Game and video rooms cap how many users the voice channel takes. */
    @JvmStatic
    fun hasUserLimit(subRoomMode: Int): Boolean = isGameMode(subRoomMode) || isVideoMode(subRoomMode)
}
