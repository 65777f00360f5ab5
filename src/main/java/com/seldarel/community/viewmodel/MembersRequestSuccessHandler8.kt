/*
 * Handles a successful members response. It casts the value to CommunityMemberRes and passes it to
 * refreshMembers, then sets both the follow and remove states to true.
 */
package com.seldarel.community.viewmodel

import com.seldarel.community.bean.CommunityMemberRes
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.http.RspResult

class MembersRequestSuccessHandler8(private val viewModel: CommunityMembersViewModel) {
    suspend operator fun invoke(response: BaseResponse) {
        // A value of any other type throws ClassCastException.
        val bean = RspResult.Success(response).value as CommunityMemberRes
        viewModel.refreshMembers(bean)
        viewModel.mutableFollowState.value = true
        viewModel.mutableRemoveState.value = true
    }
}
