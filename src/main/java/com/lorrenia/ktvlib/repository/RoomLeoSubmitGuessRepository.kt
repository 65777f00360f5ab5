/*
 * Sends a POST that submits a guess for one room and reads the reply as a single win flag. The
 * request carries the room id, two punch status integers and a bet type id. The constructor values
 * are copied into the anonymous request object's fields once, when that object is built, so later
 * changes to the repository's var properties do not reach the request.
 */
package com.lorrenia.ktvlib.repository

import serialization.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class RoomLeoSubmitGuessRepository(val roomId: Long, var leoPunchStatus: Int, var userPunchStatus: Int, var betTypeId: Int) : BaseRepository<RoomLeoSubmitGuessRepository.LeoSubmitGuessResponse> {
    override val req: BaseRequest = object : BaseRequest() {
        @ConfigKey("room_id")
        var reqRoomId: Long = 0L

        @ConfigKey("leo_status")
        var leoStatus: Int = 0

        @ConfigKey("user_status")
        var userStatus: Int = 0

        @ConfigKey("user_bet_type_id")
        var userBetTypeId: Int = 0

        // Runs after the zero defaults above are set, so every request carries the constructor
        // values, not zero.
        init {
            reqRoomId = roomId
            leoStatus = leoPunchStatus
            userStatus = userPunchStatus
            userBetTypeId = betTypeId
        }

        override fun requestMode(): HttpMethod = HttpMethod.POST

        // The path keeps its braced flavor, language and density segments as written.
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/leo-submit-guess"

    }
    override val rspClass: Class<LeoSubmitGuessResponse> = LeoSubmitGuessResponse::class.java

    /**
     * isWin is false whenever the object is built without a value for it.
     */
    data class LeoSubmitGuessResponse(@ConfigKey("is_win") var isWin: Boolean = false) : BaseResponse()
}
