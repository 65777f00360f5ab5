package com.lorrenia.ktvlib.chorus.bean

/**
 * The chorus room's state: the room (1: a round is on) and the round's step (103: readying, the song's singer asked to
 * confirm; 101: singing; 102, 104: the result). No file of the first commit holds it; written from its pages' reads.
 */
data class ChorusRoomStatus(val roomStatus: Int, val gameStatus: Int)
