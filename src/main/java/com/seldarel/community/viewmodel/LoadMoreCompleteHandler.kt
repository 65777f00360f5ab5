/*
 * Runs when a load-more request finishes; it only builds RspResult.Complete and leaves the view
 * model unchanged.
 */
package com.seldarel.community.viewmodel

import com.seldarel.community.bean.CommunityMemberRes
import com.lorrenia.quasato.core.mvvm.http.RspResult

/**
 * 接口结束请求
 */
class LoadMoreCompleteHandler(private val viewModel: CommunityMembersViewModel) {
    suspend operator fun invoke() {
        RspResult.Complete()
    }
}
