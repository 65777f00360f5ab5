package reward

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskRewardBean
import image.ImageLoader

/** One reward row of a family task dialog (R.layout.item_family_task_reward): its icon, amount and multiplier. */
class RewardItemHolder(private val itemView: View) {
    private val ivIcon: ImageView = itemView.findViewById(R.id.iv_reward_icon)
    private val tvNum: TextView = itemView.findViewById(R.id.tv_reward_num)
    private val tvRatio: TextView = itemView.findViewById(R.id.tv_reward_ratio)

    fun rewardView(): RewardItemHolder = this

    /** A ratio shows as "x3" beside the amount; none hides it. showBg puts the row on its card background. */
    fun bind(bean: FamilyTaskRewardBean, showBg: Boolean) {
        ImageLoader.with(itemView.context).load(bean.icon).into(ivIcon)
        tvNum.text = bean.num
        if (bean.ratio.isNullOrEmpty()) {
            tvRatio.visibility = View.GONE
        } else {
            tvRatio.visibility = View.VISIBLE
            tvRatio.text = "x${bean.ratio}"
        }
        if (showBg) itemView.setBackgroundResource(R.drawable.bg_family_task_reward_item) else itemView.background = null
    }
}
