/*
 * Handles a failed load-more-by-key request: a cancel code only builds RspResult.Cancel, while
 * other errors build a Failure, clear the loading flag and pass true to the remove-state holder,
 * leaving the current list untouched.
 */
package com.seldarel.community.viewmodel

import com.seldarel.community.bean.CommunityMemberRes
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult

/**
 * 错误处理函数
 */
class LoadMoreByKeyErrorHandler(private val viewModel: CommunityMembersViewModel) {
    suspend operator fun invoke(throwable: Throwable) {
        val error = ErrorMapper.parseError(throwable)
        // 错误码 "-3" 表示请求已取消
        if (error.first == "-3") {
            RspResult.Cancel()
        } else {
            RspResult.Failure<CommunityMemberRes>(error).p
            viewModel.setLoading(false)
            viewModel.mutableRemoveState.m(true)
        }
    }
}
