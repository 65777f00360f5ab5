/*
 * Holds the views of one RecyclerView row with a VIP prompt, an open button and a rewarded-ad
 * block, each bound by id through bindView.
 */
package com.lorrenia.quasato.message.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R
import vip.VipInfo

class MessageVisitorViewOtherHolder(view: View) : RecyclerView.ViewHolder(view) {
    /** vip 提示  */
    val vipTips: TextView by bindView(this, R.id.tN)

    /** 开通按钮  */
    val buttonGo: View by bindView(this, R.id.H5)
    val buttonGoText: TextView by bindView(this, R.id.VG)

    /** 查看广告按钮  */
    val rewardAdLayout: View by bindView(this, R.id.Up)
    /**
     * Title and content text views that go with rewardAdLayout.
     */
    val rewardAdTitle: TextView by bindView(this, R.id.MK)
    val rewardAdContent: TextView by bindView(this, R.id.LK)

    /**
     * VIP data attached to this row; it stays null until a caller sets it.
     */
    var vipInfo: VipInfo? = null
}
