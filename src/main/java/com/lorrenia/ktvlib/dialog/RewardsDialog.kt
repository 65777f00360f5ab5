package com.lorrenia.ktvlib.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.online.bean.GetRewardsBean

/** The rewards the new-user invitation gave: each reward's text, in a dialog. */
class RewardsDialog(context: Context) : Dialog(context) {
    fun show(rewards: GetRewardsBean) {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            rewards.rewardList.orEmpty().forEach { reward -> addView(TextView(context).apply { text = reward.desc }) }
        })
        show()
    }
}
