/*
 * Handles a successful remove-member request: it runs the caller's success callback first, then
 * shows a toast whose text depends on type.
 */
package com.seldarel.community.viewmodel

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R

private suspend fun CommunityMembersViewModel.RemoveMemberSuccess(
    response: BaseResponse?,
    success: () -> Unit,
    type: Int,
    error: () -> Unit
) {
    val result = RspResult.Success(response).value
    success()
    ToastUtils.show(
        if (type == 0) {
            ResourceUtils.getString(R.string.member_remove_success)
        } else {
            ResourceUtils.getString(R.string.member_action_success)
        }
    )
}
