/*
 * Posts a leo id to fetch the rewards tied to it and parses the reply's data array into a list of
 * items, each holding an icon, a name and a description.
 */
package com.lorrenia.ktvlib.repository

import annotation.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class RoomLeoRewardRepository(
    val leoId: Long,
) : BaseRepository<RoomLeoRewardRepository.LeoRewardResponse> {

    /**
     * Built once when the repository is created, so it keeps the leoId given then; a different id
     * needs a new repository.
     */
    override val req: BaseRequest  =object : BaseRequest() {

        @ConfigKey("leo_id")
        var lId = leoId

        override fun requestMode(): HttpMethod = HttpMethod.POST

        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-leo-reward"
    }

    override val rspClass: Class<LeoRewardResponse> = LeoRewardResponse::class.java

    override suspend fun execute(request: BaseRequest): String = super.execute(request)

    /**
     * There is no error code or success check here, so a missing data field simply leaves
     * rewardList null.
     */
    data class LeoRewardResponse(
        @ConfigKey("data")
        var rewardList: List<LeoRewardItem>? = null,
    ) : BaseResponse() {
        data class LeoRewardItem(
            @ConfigKey("reward_icon")
            val rewardIcon: String? = null,

            @ConfigKey("reward_name")
            val rewardName: String? = null,

            @ConfigKey("reward_desc")
            val rewardDesc: String? = null,
        )
    }
}
