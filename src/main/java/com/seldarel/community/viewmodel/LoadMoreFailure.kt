/*
 * Handles a failed load-more request; only errors that are not cancellations turn loading off and
 * update the remove state.
 */
package com.seldarel.community.viewmodel

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult

private suspend fun CommunityMembersViewModel.LoadMoreFailure(e: Throwable) {
    val pair = ErrorMapper.parse(e)
    // "-3" marks a cancelled request
    pair.takeIf { it.first == "-3" }?.let {
        RspResult.Cancel()
    } ?: let {
        RspResult.Failure(pair).p
        setLoading(false)
        mutableRemoveState.update(true)
    }
}
