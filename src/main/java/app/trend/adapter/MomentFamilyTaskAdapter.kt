/*
 * Binds a family-task card made of a title with a "see all" action, a go button, the task name, a
 * row of reward views and an optional completion section. The completion section holds progress
 * text and up to three user avatars. Every user action goes to the TaskCardInteraction given at
 * construction. The go button chooses its callback from the task status of the model captured at
 * bind time. Reward views and visibility are rebuilt or reset on each bind, so a recycled holder
 * does not keep the previous card's content.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskDataListRewardBean
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskMode
import image.ImageLoader

class MomentFamilyTaskAdapter(private val interaction: TaskCardInteraction) : ViewHolderDelegate<MomentFamilyTaskAdapter.TaskCardHolder, MomentFamilyTaskMode>() {

    companion object

    interface TaskCardInteraction {
        fun onTaskAction(taskType: String, taskKey: String)

        fun onTaskDone()

        fun onSeeAll()

        fun onDeepLinkOpen(deepLink: String?)
    }

    override fun createViewHolder(parent: ViewGroup): TaskCardHolder {
        return TaskCardHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_family_task_card, parent, false))
    }

    @Suppress("LABEL_NAME_CLASH")
    override fun onBindViewHolder(holder: TaskCardHolder, model: MomentFamilyTaskMode) {
        holder.titleLayout.text = model.taskCardTitle
        holder.titleLayout.setOnSeeAllClickListener {
            interaction.onSeeAll()
        }
        val goText = model.taskData?.mTaskDeepLinkText
        // A null or empty label hides the button. The click listener below is still attached
        // either way.
        if (goText.isNullOrEmpty()) {
            holder.mTaskGo.visibility = View.GONE
        } else {
            holder.mTaskGo.visibility = View.VISIBLE
            holder.mTaskGo.text = goText
        }
        holder.mTaskGo.setOnClickListener {
            model.taskData?.let {
                // Status 0 opens the deep link, which may be null. Status 1 requests a task
                // action. Status 2 reports completion. Any other value is ignored.
                when (it.mTaskStatus) {
                    0 -> {
                        interaction.onDeepLinkOpen(model.taskData?.mTaskDeepLinkUrl)
                    }
                    1 -> {
                        val type = model.taskCardType
                        val key = model.taskData?.mTaskKey
                        // Both values must be non-empty. For example, a non-empty type with a null
                        // key sends no callback.
                        if (!type.isNullOrEmpty() && !key.isNullOrEmpty()) {
                            interaction.onTaskAction(type, key)
                        }
                    }
                    2 -> {
                        interaction.onTaskDone()
                    }
                    else -> {
                        // ignore
                    }
                }
            }
        }
        holder.mTaskName.text = model.taskData?.mTaskName
        // 处理奖励
        val (ratio, reward) = model.taskReward
        // Clearing first stops reward views from piling up when the holder is reused.
        holder.mTaskReward.removeAllViews()
        reward.forEach {
            val rewardView = createRewardView(holder.itemView.context, ratio, it)
            holder.mTaskReward.addView(rewardView)
        }
        // 处理完成数据
        holder.mTaskCompletedRl.visibility = View.GONE
        holder.mTaskCompleteInfo.visibility = View.GONE
        model.taskData?.mTaskCompleted?.let { complete ->

            holder.mTaskCompletedRl.visibility = View.VISIBLE
            // A null progress leaves the info text hidden from the reset above.
            complete.mProgress?.let {
                if (it.isNotEmpty()) {
                    holder.mTaskCompleteInfo.visibility = View.VISIBLE
                    holder.mTaskCompleteInfo.text = complete.mProgress
                } else {
                    holder.mTaskCompleteInfo.visibility = View.GONE
                }
            }
            // 用户头像
            complete.mUserImageIconList?.let { item ->
                holder.taskUserAvatars.apply {
                    // Avatar slots fill in list order. With two icons, users1 and users2 are shown
                    // and users3 is hidden. Icons past the third are ignored.
                    forEachIndexed { index, badgeAvatarView ->
                        if (index < item.size) {
                            badgeAvatarView.visibility = View.VISIBLE
                            badgeAvatarView.setAvatarInfo(item[index])
                        } else {
                            badgeAvatarView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun createRewardView(context: Context,
                                 ratio: Int,
                                 reward: MomentFamilyTaskDataListRewardBean): View {

        // A positive ratio uses the layout with a multiplier label. For example, ratio 3 shows
        // "x3". Zero or a negative ratio uses the plain layout.
        val itemView = if (ratio > 0) {
            View.inflate(context, R.layout.view_moment_family_task_ratio_reward, null)
                    .apply {
                        findViewById<TextView>(R.id.reward_ratio).text = "x$ratio"
                    }
        } else {
            View.inflate(context, R.layout.view_moment_family_task_reward, null)
        }


        // Both reward layouts must contain reward_iv and reward_num.
        val icon: ImageView = itemView.findViewById(R.id.reward_iv)
        val num = itemView.findViewById<TextView>(R.id.reward_num)
        ImageLoader.with(context)
                .load(reward.mRewardIcon)
                .into(icon)
        num.text = reward.mRewardNum
        return itemView
    }

    class TaskCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
        val mTaskReward: LinearLayout by bindView(R.id.task_reward)
        val mTaskGo: TextView by bindView(R.id.task_go)
        val mTaskName: TextView by bindView(R.id.task_name)
        val mTaskCompletedRl: RelativeLayout by bindView(R.id.task_completed_rl)
        private val mTaskUser3: BadgeAvatarView by bindView(R.id.task_completed_users3)
        private val mTaskUser2: BadgeAvatarView by bindView(R.id.task_completed_users2)
        private val mTaskUser1: BadgeAvatarView by bindView(R.id.task_completed_users1)
        val mTaskCompleteInfo: TextView by bindView(R.id.task_completed_info)

        /**
         * The list order maps icon index 0 to users1, 1 to users2 and 2 to users3.
         */
        val taskUserAvatars = arrayListOf(mTaskUser1, mTaskUser2, mTaskUser3)
    }
}
