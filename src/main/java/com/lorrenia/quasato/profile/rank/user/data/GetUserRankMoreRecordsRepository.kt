/*
 * Describes a GET request whose full path is the string placed in url; BaseRepository parses the
 * reply as UserRankRspBean.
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
class GetUserRankMoreRecordsRepository : BaseRepository<UserRankRspBean> {

    override val req = Req()
    override val rspClass = UserRankRspBean::class.java

    class Req : BaseRequest() {
        override fun requestMode() = HttpMethod.GET

        @ConfigKey("url")
        @JvmField
        var url = ""
        /**
         * Returns url as is, so nothing here builds a path and callers must set url first.
         */
        override fun api(): String {
            return url
        }
    }
}
