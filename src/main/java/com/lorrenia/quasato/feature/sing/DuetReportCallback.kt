/*
 * Subscriber for a follow request that ignores errors and completion and, only on success, logs an
 * analytics event named by actionType, with the target user, the current user and rInfo.
 */
package com.lorrenia.quasato.feature.sing

import api.ApiSubscriber
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.EventBuilder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean

class DuetReportCallback(val actionType: String, val rInfo: String?, val userId: String) : ApiSubscriber<FollowResponseBean>() {
    override fun onApiError(code: Int, message: String) {
        // do nothing
    }

    override fun onNetError(tr: Throwable) {
        // do nothing
    }

    override fun onFinish() {
        // do nothing
    }

    override fun onSuccess(model: FollowResponseBean) {
        // The action value is always 1; rInfo may be null and is handed to the builder unchanged.
        AnalyticsTracker.logEvent(
                actionType,
                EventBuilder()
                        .putInt("action", 1)
                        .putString("r_info", rInfo)
                        .putString("target_uid", userId)
                        .putString("click_uid", UserManager.getUserId())
        )
    }

}
