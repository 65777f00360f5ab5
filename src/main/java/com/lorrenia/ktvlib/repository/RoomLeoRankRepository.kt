/*
 * Builds a paged GET request for one of two leaderboards of a room and parses the JSON reply into
 * RankResponse. rankType picks the endpoint, and both requests send the same page and room_id
 * keys. Because req is a getter, each read creates a fresh request object from the constructor
 * values. The reply holds a ranked list plus the current user's own entry, and a dm_error of zero
 * marks success.
 */
package com.lorrenia.ktvlib.repository

import annotation.ConfigKey
import app.AppHolder
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.ktv.bean.RoomBean
import net.HttpMethod

class RoomLeoRankRepository(
    val rankType: Int = TYPE_WIN,
    // defaults to the id of the current room, or 0 when there is none
    val reqRoomId: Long = AppHolder.instance.roomManager().currentRoom()?.id ?: 0,
    val loadPage: Int = 0,
) : BaseRepository<RoomLeoRankRepository.RankResponse> {

    companion object {
        const val TYPE_WIN = 0
        const val TYPE_WIN_STREAK = 1
    }

    /**
     * Adds nothing of its own and hands the request to the BaseRepository implementation.
     */
    override suspend fun execute(request: BaseRequest): String = super.execute(request)

    override val req: BaseRequest
        get() {
            // Any rankType other than TYPE_WIN, not just TYPE_WIN_STREAK, falls through to the
            // winning-streak list; for example, rankType 5 requests leo-winning-streak-list.
            return if (rankType == TYPE_WIN) {
                object : BaseRequest() {

                    @ConfigKey("page")
                    val page: Int = loadPage

                    @ConfigKey("room_id")
                    val roomId: Long = reqRoomId

                    override fun requestMode(): HttpMethod = HttpMethod.GET
                    override fun api(): String =
                        "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/leo-winner-list"
                }
            } else {
                object : BaseRequest() {

                    @ConfigKey("page")
                    val page: Int = loadPage

                    @ConfigKey("room_id")
                    val roomId: Long = reqRoomId

                    override fun requestMode(): HttpMethod = HttpMethod.GET
                    override fun api(): String =
                        "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/leo-winning-streak-list"
                }
            }
        }
    override val rspClass: Class<RankResponse>
        get() = RankResponse::class.java

    data class RankResponse(
        //data
        @ConfigKey("data")
        var rankData: RankData? = null,

        //code
        @ConfigKey("dm_error")
        var errorCode: Int,

        //msg
        @ConfigKey("error_msg")
        var errorMsg: String? = null,
    ) : BaseResponse() {

        /**
         * Only dm_error decides success, so a reply with code 0 but no data block still counts as
         * success and rankData stays null.
         */
        fun isSuccess() = errorCode == 0

        /**
         * Both leaderboards are read into this one shape, so the streak list is also expected
         * under winner_list.
         */
        data class RankData(

            @ConfigKey("winner_list")
            val rankList: List<RankItem>? = null,

            @ConfigKey("current_user")
            val crtUserRank: RankItem? = null
        )

        data class RankItem(

            @ConfigKey("win_number")
            val winNumber: Int = 0,

            @ConfigKey("user_info")
            val userInfo: RoomBean.RoomUserModel? = null,

            @ConfigKey("order")
            val order: String? = null,
        )
    }
}
