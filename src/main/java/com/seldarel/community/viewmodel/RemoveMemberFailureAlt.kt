/*
 * Handles a failed remove-member request. A cancelled request (code "-3") only builds a Cancel
 * result. Any other failure calls the caller's error callback and then shows a toast.
 */
package com.seldarel.community.viewmodel

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R

private suspend fun CommunityMembersViewModel.RemoveMemberFailureAlt(
    e: Throwable,
    success: () -> Unit,
    type: Int,
    error: () -> Unit
) {
    val pair = ErrorMapper.parse(e)
    // "-3" marks a cancelled request
    pair.takeIf { it.first == "-3" }?.let {
        RspResult.Cancel()
    } ?: let {
        val failure = RspResult.Failure(pair).p
        error()
        // If the parsed message is null, the toast shows the default request-failed text instead.
        ToastUtils.show(
            failure.second
                ?: ResourceUtils.getString(R.string.request_failed_default)
        )
    }
}
