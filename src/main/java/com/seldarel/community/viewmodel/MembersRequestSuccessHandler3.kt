/*
 * Handles a successful members response. It casts the value to CommunityMemberRes, hands it to
 * updateMembers, then sets the remove state to true.
 */
package com.seldarel.community.viewmodel

import com.seldarel.community.bean.CommunityMemberRes
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.http.RspResult

class MembersRequestSuccessHandler3(private val viewModel: CommunityMembersViewModel) {
    suspend operator fun invoke(response: BaseResponse) {
        // A value of any other type throws ClassCastException.
        val bean = RspResult.Success(response).value as CommunityMemberRes
        viewModel.updateMembers(bean)
        viewModel.mutableRemoveState.value = true
    }
}
