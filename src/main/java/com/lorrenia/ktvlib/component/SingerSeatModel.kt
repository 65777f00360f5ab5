/*
 * Holds the state of one singer seat with a default for every field. toString prints it under the
 * name "Model" instead of the class name.
 */
package com.lorrenia.ktvlib.component

data class SingerSeatModel(
    var id: Int = 0,
    var seatId: Int = 0,
    var userId: Long = 0,
    var userName: String? = null,
    var songName: String = "",
    var progress: Int = 0,
    var singing: Boolean = false
) {
    override fun toString(): String {
        return "Model(id=$id, seatId=$seatId, userId=$userId, userName=$userName, songName=$songName, progress=$progress, singing=$singing)"
    }
}
