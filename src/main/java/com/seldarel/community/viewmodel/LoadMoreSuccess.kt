/*
 * Handles a successful load-more request: the response value goes to applyNormalMembersResult with
 * true, then loading turns off and the remove state is updated.
 */
package com.seldarel.community.viewmodel

import com.seldarel.community.bean.CommunityMemberRes
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.http.RspResult

private suspend fun CommunityMembersViewModel.LoadMoreSuccess(response: BaseResponse<CommunityMemberRes>?) {
    (RspResult.Success(response).value).let { res ->
        applyNormalMembersResult(res, true)
    }

    setLoading(false)
    mutableRemoveState.update(true)
}
