package com.seldarel.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.seldarel.community.bean.CommunityApplyGroupConfig
import com.seldarel.community.bean.NoticeBean
import com.seldarel.community.network.CommunityApplyGroupConfigRepository
import com.seldarel.community.network.CommunityApplyManagerRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel

/**
 * A community's moderator application: its config (the reasons to give, the reason's length
 * bounds, whether one may apply, a notice to show) and the sending of the reason, whose answer may
 * carry a notice. A failed request's message goes to [errors].
 */
class CommunityApplyGroupViewModel : BaseViewModel() {

    val config = MutableLiveData<CommunityApplyGroupConfig>()

    val notice = MutableLiveData<NoticeBean>()

    val errors = MutableLiveData<String>()

    fun loadConfig(communityId: Long) {
        launch(CommunityApplyGroupConfigRepository(communityId), error = { errors.value = it.second }, success = {
            config.value = it
        })
    }

    fun submitReason(communityId: Long, reason: String) {
        launch(CommunityApplyManagerRepository(communityId, reason), error = { errors.value = it.second }, success = { rsp ->
            rsp.notice?.let { notice.value = it }
        })
    }
}
