/*
 * Shows one task reward: its icon is loaded with Glide, the amount goes into tvPresent, and an
 * optional multiplier badge appears in tvDouble. When asked, the amount is also tinted by reward
 * type. useSmallStyle and useLargeStyle resize the icon and amount text and return the holder, so
 * one can be chained before bindReward.
 */
package com.lorrenia.quasato.familylib.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskRewardBean

class FamilyTaskRewardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ivMoneyType: ImageView by bindView(R.id.iv_money_type)
    private val tvPresent: TextView by bindView(R.id.tv_present)
    private val tvDouble: TextView by bindView(R.id.tv_double)
    private val rlMoneyContainer: ViewGroup by bindView(R.id.rl_money_container)
    private val ivInfo: ImageView by bindView(R.id.iv_info)

    fun bindReward(model: FamilyTaskRewardBean, changeTextColor: Boolean) {
        // The ratio string counts as a random multiplier only when it is non-empty and is neither
        // "0" nor "1".
        val isRandomRatio = !model.ratio.isNullOrEmpty() && model.ratio != "0" && model.ratio != "1"
        // A positive rewardRatio takes precedence: 3 gives "x3", while 1 gives an empty badge.
        // Only when rewardRatio is 0 or less is a random ratio such as "1.5" shown as "×1.5".
        val content = if (model.rewardRatio > 0) if (model.rewardRatio > 1) "x" + model.rewardRatio else "" else if (isRandomRatio) "×" + model.ratio else ""
        if (content.isNotEmpty()) {
            tvDouble.visibility = View.VISIBLE
            tvDouble.text = content
        } else {
            tvDouble.visibility = View.GONE
        }

        tvPresent.text = model.num
        // The icon is loaded only when the view's context passes isValidContext.
        if (ivMoneyType.context.isValidContext()) Glide.with(ivMoneyType.context).load(model.icon)?.into(ivMoneyType)
        // Rewards with a random ratio keep their default colour; otherwise the colour comes from
        // moneyColor at the position that getPositionByType maps the type to.
        if (changeTextColor && !isRandomRatio) {
            tvPresent.setTextColorRes(FamilyTaskListBean.moneyColor[FamilyTaskListBean.getPositionByType(model.type)])
        }
    }

    /**
     * Sets the width and height on the icon's existing layout params in place rather than
     * assigning new ones.
     */
    fun useSmallStyle(): FamilyTaskRewardHolder {
        ivMoneyType.layoutParams.width = ResourceUtils.dp2px(20)
        ivMoneyType.layoutParams.height = ResourceUtils.dp2px(20)
        tvPresent.textSize = 15f
        return this
    }

    fun useLargeStyle(): FamilyTaskRewardHolder {
        ivMoneyType.layoutParams.width = ResourceUtils.dp2px(24)
        ivMoneyType.layoutParams.height = ResourceUtils.dp2px(24)
        tvPresent.textSize = 20f
        return this
    }
}
