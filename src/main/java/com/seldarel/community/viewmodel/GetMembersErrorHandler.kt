/*
 * Turns a failed member request into UI state: a cancel code only builds RspResult.Cancel, while
 * any other error replaces the view model's list with one empty placeholder that carries the error
 * message.
 */
package com.seldarel.community.viewmodel

import com.seldarel.community.bean.CommunityMemberRes
import com.seldarel.community.ui.component.EmptyComponent
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult

/**
 * 错误处理函数
 */
class GetMembersErrorHandler(private val viewModel: CommunityMembersViewModel) {
    suspend operator fun invoke(throwable: Throwable) {
        val error = ErrorMapper.parseError(throwable)
        // 错误码 "-3" 表示请求已取消
        if (error.first == "-3") {
            RspResult.Cancel()
        } else {
            val (_, errorMessage) = RspResult.Failure<CommunityMemberRes>(error).p
            // Clearing first leaves the placeholder as the only item shown, however many members
            // were listed before.
            viewModel.items.clear()
            viewModel.items.add(EmptyComponent.EmptyModel(errorMessage))
            viewModel.mutableMembers.m(viewModel.items)
            viewModel.mutableRemoveState.m(true)
        }
    }
}
