/*
 * Handles a failed members request. If the parsed error marks a cancellation it stops there.
 * Otherwise it empties the shared item list, adds a single empty-state entry with the error
 * message, publishes that list and sets the remove state to true.
 */
package com.seldarel.community.viewmodel

import com.seldarel.community.ui.component.EmptyComponent
import com.lorrenia.quasato.core.mvvm.ext.parseError
import com.lorrenia.quasato.core.mvvm.http.RspResult

class MembersRequestErrorHandler7(private val viewModel: CommunityMembersViewModel) {
    suspend operator fun invoke(e: Throwable) {
        val result = e.parseError()
        // error code "-3" marks a cancelled request
        if (result.first == "-3") {
            RspResult.Cancel()
            return
        }
        // The tip text comes from the second component of p.
        RspResult.Failure(result).p.let { (_, message) ->
            viewModel.items.clear()
            viewModel.items.add(
                EmptyComponent.EmptyModel(
                    tips = message
                )
            )
            viewModel.mutableMembers.value = viewModel.items
            viewModel.mutableRemoveState.value = true
        }
    }
}
