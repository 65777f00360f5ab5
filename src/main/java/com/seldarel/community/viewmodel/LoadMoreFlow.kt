/*
 * Fetches the next page: it executes the repository's prepared request, parses the JSON text into
 * a CommunityMemberRes and emits that object to the collector.
 */
package com.seldarel.community.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.seldarel.community.bean.CommunityMemberRes
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.toolkit.Gsons
import kotlinx.coroutines.flow.FlowCollector

/**
 * 接口请求
 */
class LoadMoreFlow(private val repository: BaseRepository<*>) {
    suspend operator fun invoke(collector: FlowCollector<CommunityMemberRes>) {
        val connection = repository.req
        val jsonText = repository.execute(connection)
        val gson: Gson = Gsons.getGson()
        // A thrown parse error and a null result both become one JsonSyntaxException, so
        // downstream code sees a single failure type and never a null page.
        val result: CommunityMemberRes = try {
            gson.fromJson(jsonText, CommunityMemberRes::class.java)
        } catch (e: Throwable) {
            null
        } ?: throw JsonSyntaxException("请求网络执行结果转化为object失败")
        collector.emit(result)
    }
}
