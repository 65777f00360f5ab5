/*
 * Applies a parsed page of members to the view model in append mode, then clears loading and
 * passes true to the remove-state holder.
 */
package com.seldarel.community.viewmodel

import com.seldarel.community.bean.CommunityMemberRes
import com.lorrenia.quasato.core.mvvm.http.RspResult

/**
 * 接口响应成功
 */
class LoadMoreSuccessHandler(private val viewModel: CommunityMembersViewModel) {
    suspend operator fun invoke(connection: CommunityMemberRes) {
        val result = RspResult.Success(connection).value
        viewModel.applyMembersResult(result, append = true)
        viewModel.setLoading(false)
        viewModel.mutableRemoveState.m(true)
    }
}
