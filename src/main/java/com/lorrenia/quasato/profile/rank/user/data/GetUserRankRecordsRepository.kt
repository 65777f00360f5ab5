/*
 * Describes a GET request for a user rank list, parsed as UserRankRspBean, whose path depends on
 * whether user_id is set.
 */
package com.lorrenia.quasato.profile.rank.user.data

import annotations.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.profile.bean.UserRankRspBean
import net.HttpMethod

/**
 * 加载rank榜单列表
 */
class GetUserRankRecordsRepository : BaseRepository<UserRankRspBean> {

    override val req = Req()
    override val rspClass = UserRankRspBean::class.java

    class Req : BaseRequest() {
        override fun requestMode() = HttpMethod.GET

        @ConfigKey("user_id")
        @JvmField
        var user_id = ""
        /**
         * Appends "/id" only when user_id is non-empty: user_id "42" gives ".../users/rank/42",
         * and an empty one gives ".../users/rank"; the braced placeholders stay as literal text
         * here.
         */
        override fun api(): String {
            val baseUrl = "/api/v17/android/mld/{language}/phone/{density}/users/rank"
            var idParam = ""
            if (user_id.isNotEmpty()) {
                idParam = "/${user_id}"
            }
            return baseUrl + idParam
        }
    }
}
