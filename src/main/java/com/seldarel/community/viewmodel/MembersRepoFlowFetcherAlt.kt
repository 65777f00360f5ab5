/*
 * Runs the repository's request, parses the String reply into CommunityMemberRes with the shared
 * Gson and emits it to the given flow collector. A reply that cannot be parsed is raised as a
 * JsonSyntaxException.
 */
package com.seldarel.community.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.seldarel.community.bean.CommunityMemberRes
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.toolkit.Gsons
import kotlinx.coroutines.flow.FlowCollector

class MembersRepoFlowFetcherAlt(private val repository: BaseRepository<*>) {
    suspend operator fun invoke(collector: FlowCollector<CommunityMemberRes>) {
        val result = repository.execute(repository.req) as String?
        val gson: Gson = Gsons.getGson()
        // A thrown parse error and a null result are both turned into JsonSyntaxException, so the
        // collector never receives null.
        val response = runCatching { gson.fromJson(result, CommunityMemberRes::class.java) }.getOrNull()
            ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
        collector.emit(response)
    }
}
