/*
 * Handles a finished members request by constructing an RspResult.Complete value.
 */
package com.seldarel.community.viewmodel

import com.lorrenia.quasato.core.mvvm.http.RspResult

class MembersRequestCompleteHandler5(private val viewModel: CommunityMembersViewModel) {
    suspend operator fun invoke(e: Throwable) {
        RspResult.Complete()
    }
}
