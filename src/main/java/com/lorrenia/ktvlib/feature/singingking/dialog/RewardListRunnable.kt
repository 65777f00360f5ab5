/*
 * Fills the reward list of a challenge result dialog once a view has been measured. It passes that
 * view's width and whether the current challenge status is 1 to a reward component, then wraps
 * each reward in a model.
 */
package com.lorrenia.ktvlib.feature.singingking.dialog

import android.view.View
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.feature.singingking.component.SingingKingRewardComponent
import com.lorrenia.quasato.ktv.bean.SingingKingInfo

class RewardListRunnable(
    private val view: View,
    private val dialog: SingingKingChallengeResultDialog,
    private val info: SingingKingInfo
): Runnable {

    override fun run() {
        dialog.binding.rewardList.run {
            val adapter = LegoAdapter()
            adapter.x(
                SingingKingRewardComponent(
                    view.width,
                    info.curChallenge?.status == 1
                )
            )
            // A null reward list becomes an empty one, so the list still gets an adapter with no
            // rows.
            adapter.q(info.rewards.orEmpty().map {
                SingingKingRewardComponent.RewardModel(it)
            })
            this.adapter = adapter
        }
    }
}
