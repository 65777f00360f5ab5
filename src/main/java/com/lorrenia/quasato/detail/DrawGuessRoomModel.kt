/*
 * Kept data holder for a draw-and-guess room. Every field is nullable, including the counts, ids
 * and user list, so callers must handle any of them being absent.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

@Keep
data class DrawGuessRoomModel (
    @c_2("user_num") val userNum : Int?,
    @c_2("room_name") val roomName : String?,
    @c_2("recommend_desc") val recommendDesc : String?,
    @c_2("room_id") val roomId : Int?,
    @c_2("room_desc") val roomDesc : String?,
    @c_2("deeplink") val deeplink : String?,
    @c_2("users") val users : List<UserModel>?
)
