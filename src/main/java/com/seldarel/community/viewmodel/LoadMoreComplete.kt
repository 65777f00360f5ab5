/*
 * Completion hook for the load-more request on CommunityMembersViewModel.
 */
package com.seldarel.community.viewmodel

import com.lorrenia.quasato.core.mvvm.http.RspResult

private suspend fun CommunityMembersViewModel.LoadMoreComplete() {
    RspResult.Complete()
}
