/*
 * Reacts to the server's answer to a decoration activation request. A loading indicator is shown
 * on start and hidden on finish, and failures and network errors show a toast. On success it sets
 * the model's active flag, refreshes that item, shows a toast for the new state and posts a
 * RewardStateEvent.
 */
package com.lorrenia.quasato.user.level.reward

import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import rx.EventBus
import entity.ContestResponse
import callback.ResponseCallback

class RewardActivateCallback(
    val model: DecorationAdapter.Model,
    val activated: Boolean,
    val presenter: RewardPresenter
) : ResponseCallback<ContestResponse>() {
    override fun onFailure(code: Int, message: String?) {
        showShort(message ?: ResourceUtils.getString(R.string.common_error))
    }

    override fun onStart() {
        presenter.view?.showLoading()
    }

    override fun onFinish() {
        presenter.view?.hideLoading()
    }

    override fun onNetError(tr: Throwable) {
        showShort(ResourceUtils.getString(R.string.network_error))
    }

    override fun onSuccess(entity: ContestResponse) {
        // The model changes only after the server confirms, so a failed request leaves the item's
        // flag as it was.
        this.model.isActive = activated
        presenter.view?.refreshItem(this.model)
        showShort(
            if (activated) ResourceUtils.getString(com.lorrenia.quasato.user.R.string.decoration_activated)
            else ResourceUtils.getString(com.lorrenia.quasato.user.R.string.decoration_deactivated)
        )
        EventBus.get().post(RewardStateEvent(1, activated))
    }
}
