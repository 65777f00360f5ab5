/*
 * Fetches the manager-application configuration of one community with a GET request and parses the
 * reply into CommunityApplyGroupConfig.
 */
package com.seldarel.community.network

import com.seldarel.community.bean.CommunityApplyGroupConfig
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import he.c_2
import j90.HttpMethod

class CommunityApplyGroupConfigRepository(communityId: Long) : BaseRepository<CommunityApplyGroupConfig> {

    /**
     * The constructor's communityId is sent under the community_id key.
     */
    class Req(
        @c_2("community_id")
        val communityId: Long
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/community/apply-manager/config"
        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    /**
     * req is built once at construction, so each repository instance always queries the same
     * community.
     */
    override val req: BaseRequest = Req(communityId)
    override val rspClass: Class<CommunityApplyGroupConfig> = CommunityApplyGroupConfig::class.java
}
