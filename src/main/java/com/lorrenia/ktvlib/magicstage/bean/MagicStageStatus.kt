package com.lorrenia.ktvlib.magicstage.bean

import com.google.gson.annotations.SerializedName

/**
 * The magic stage's state: the room (1: a round is on) and the round's step (103: readying, 101: singing, 102: the
 * result), as the round's pages read it (MagicStageInteractFragment). No file of the first commit holds it.
 */
data class MagicStageStatus(
    @SerializedName("room_status") val roomStatus: Int = 0,
    @SerializedName("game_status") val gameStatus: Int = 0
)
