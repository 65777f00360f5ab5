/*
 * Renders a family-task card in a LegoComponent-driven RecyclerView. getViewHolder inflates the
 * card, and onBindData fills the title, action button, task name, reward row and completion
 * section from a MomentFamilyTaskMode. Every click goes to the TaskCardInteraction passed to the
 * constructor. The action button picks its callback from the task status, compared against the
 * companion-object constants. Because holders are recycled, each bind rebuilds the reward chips
 * with getRewardView and resets the completion views before showing them again.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.MomentFamilyTaskDataListRewardBean
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskMode
import com.lorrenia.starmakerapp.R

class MomentFamilyTaskCardComponent(val interaction: TaskCardInteraction) :
    LegoComponent<MomentFamilyTaskCardComponent.FamilyTaskCardViewHolder, MomentFamilyTaskMode>() {

    /**
     * Builds one reward chip. A positive multiplier picks the layout with a multiplier label, so 3
     * shows "x3"; zero or a negative value picks the plain layout. The count text is always set,
     * but the icon is loaded only when there is a usable context.
     */
    private fun getRewardView(context: Context?, mMultipleNum: Int, rewardBean: MomentFamilyTaskDataListRewardBean): View {
        val view: View
        if (mMultipleNum > 0) {
            view = View.inflate(context, R.layout.yf, null)
            var tv: TextView = view.findViewById<TextView>(R.id.Tv)
            tv.setText("x$mMultipleNum")
        } else {
            view = View.inflate(context, R.layout.zf, null)
        }
        var taskRewardIcon = view.findViewById<ImageView>(R.id.Rv)
        var taskRewardCount = view.findViewById<TextView>(R.id.Sv)
        // Glide is used only for a non-null context that passes isContextValid; otherwise the
        // request manager is null and the icon load below is skipped.
        val requestManager: RequestManager? = if (context != null && isContextValid(context)) Glide.with(context) else null
        requestManager?.load(rewardBean.mRewardIcon)?.into(taskRewardIcon)
        taskRewardCount.setText(rewardBean.mRewardNum)
        return view
    }

    override fun getViewHolder(parent: ViewGroup): FamilyTaskCardViewHolder {
        var inflate = LayoutInflater.from(parent.context).inflate(R.layout.E7, parent, false)
        return FamilyTaskCardViewHolder(inflate)
    }

    override fun onBindData(holder: FamilyTaskCardViewHolder, model: MomentFamilyTaskMode) {
        holder.titleLayout.setText(model.taskCardTitle)
        holder.titleLayout.setOnSeeAllClickListener {
            interaction.onSeeAllClick()
        }
        // When the link text is null or empty, the button is hidden but its click listener is
        // still attached below.
        var mTaskDeepLinkText: CharSequence? = model.taskData?.mTaskDeepLinkText
        if (mTaskDeepLinkText.isNullOrEmpty()) {
            holder.mTaskGo.visibility = View.GONE
        } else {
            holder.mTaskGo.visibility = View.VISIBLE
            holder.mTaskGo.text = mTaskDeepLinkText
        }

        // The status is read when the button is clicked, not when the card is bound. Status 0
        // opens the deep link URL, which may be null. Status 1 reports the card type and task key
        // only when both are non-empty. Status 2 reports a reward click. A null or unknown status
        // does nothing.
        holder.mTaskGo.setOnClickListener {
            when (model.taskData?.mTaskStatus) {
                TASK_STATUS_UN_FINISH -> {
                    interaction.onDeepLinkClick(model.taskData?.mTaskDeepLinkUrl)
                }
                task_STATUS_COMPLETE -> {
                    val cardType = model.taskCardType
                    val taskKey = model.taskData?.mTaskKey
                    if (!cardType.isNullOrEmpty() && !taskKey.isNullOrEmpty()) {
                        interaction.onCompletedTaskClick(cardType, taskKey)
                    }
                }
                TASK_STATUS_GETED_REWARD -> interaction.onRewardClick()
                else -> {
                }
            }
        }
        holder.mTaskName.setText(model.taskData?.mTaskName)
        val reward = model.taskReward
        // The container is cleared first so chips from a previous bind of this recycled holder
        // don't pile up.
        holder.mTaskReward.removeAllViews()
        // reward.first is one multiplier shared by every chip; reward.second holds one bean per
        // chip.
        reward.second.forEach {
            val view = getRewardView(holder.itemView.context, reward.first, it)
            holder.mTaskReward.addView(view)
        }
        // Both views are reset to GONE so that a holder last bound to a completed task doesn't
        // show stale progress for an unfinished one.
        holder.mTaskCompletedRl.visibility = View.GONE
        holder.mTaskCompleteInfo.visibility = View.GONE
        val completed = model.taskData?.mTaskCompleted
        if (completed != null) {
            holder.mTaskCompletedRl.visibility = View.VISIBLE
            if (completed.mProgress.isNullOrEmpty()) {
                holder.mTaskCompleteInfo.visibility = View.GONE
            } else {
                holder.mTaskCompleteInfo.visibility = View.VISIBLE
                holder.mTaskCompleteInfo.text = completed.mProgress
            }
            // foldIndexed serves only as an indexed loop; its accumulator is ignored. Each avatar
            // shows the icon at its own index or is hidden, so a two-entry list shows user1 and
            // user2 and hides user3. When the list is null, the avatars are left as they were.
            completed.mUserImageIconList?.let {
                holder.userAvatars.foldIndexed(0) { index, _, badgeAvatarView ->
                    if (index < it.size) {
                        badgeAvatarView.visibility = View.VISIBLE
                        badgeAvatarView.setAvatarInfo(it[index])
                    } else {
                        badgeAvatarView.visibility = View.GONE
                    }
                    index + 1
                }
            }
        }
    }

    /**
     * Views are resolved through bindView delegates on itemView.
     */
    class FamilyTaskCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLayout by bindView<TrendFeedTitleElement>(R.id.tC)
        val mTaskReward by bindView<LinearLayout>(R.id.CB)
        val mTaskGo by bindView<TextView>(R.id.AB)
        val mTaskName by bindView<TextView>(R.id.BB)
        val mTaskCompletedRl by bindView<RelativeLayout>(R.id.wB)
        private val mTaskUser3 by bindView<BadgeAvatarView>(R.id.zB)
        private val mTaskUser2 by bindView<BadgeAvatarView>(R.id.yB)
        private val mTaskUser1 by bindView<BadgeAvatarView>(R.id.xB)

        /**
         * The list order fixes which avatar slot takes which icon index in onBindData.
         */
        val userAvatars = arrayListOf(
            mTaskUser1, mTaskUser2, mTaskUser3
        )
        val mTaskCompleteInfo by bindView<TextView>(R.id.vB)
    }

    /**
     * Callbacks the host supplies for the card's clicks.
     */
    interface TaskCardInteraction {

        fun onSeeAllClick()
        fun onCompletedTaskClick(cardType: String, taskKey: String)
        fun onRewardClick()
        fun onDeepLinkClick(deepLink: String?)
    }

    /**
     * Status codes matched against mTaskStatus in the action button's click handler.
     */
    companion object {
        const val TASK_STATUS_UN_FINISH = 0 // 去做
        const val task_STATUS_COMPLETE = 1 // 已完成
        const val TASK_STATUS_GETED_REWARD = 2 // 已领取
    }
}
