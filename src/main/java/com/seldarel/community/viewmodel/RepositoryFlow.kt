/*
 * Builds a cold flow that sends the member request, parses the JSON reply into CommunityMemberRes
 * and emits the result once each time the flow is collected.
 */
package com.seldarel.community.viewmodel

import com.google.gson.JsonSyntaxException
import com.seldarel.community.bean.CommunityMemberRes
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.LocalCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private fun BaseRepository.RepositoryFlow(): Flow<CommunityMemberRes?> = flow {
    val req = getReq()
    // 发起网络请求
    val json = execute(req) as String
    // 使用Gson来转换Json
    val gson = Gsons.defaultGson()
    // 将Json转化为Object并通过FLow发射出去
    emit(
        (runCatching {
            // runCatching swallows any parse exception, so malformed JSON and a null result from
            // fromJson both reach the throw below.
            gson.fromJson(json, CommunityMemberRes::class.java)
        }.getOrNull() ?: kotlin.run {
            // A throw inside flow {} reaches the collector as an exception, so nothing is emitted.
            throw JsonSyntaxException("请求网络执行结果转化为object失败")
        }).also { LocalCache })
}
