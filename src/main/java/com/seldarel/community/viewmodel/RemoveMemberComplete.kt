/*
 * Completion hook for the remove-member request; it only builds RspResult.Complete.
 */
package com.seldarel.community.viewmodel

import com.lorrenia.quasato.core.mvvm.http.RspResult

private suspend fun CommunityMembersViewModel.RemoveMemberComplete(
    success: () -> Unit,
    type: Int,
    error: () -> Unit
) {
    RspResult.Complete()
}
