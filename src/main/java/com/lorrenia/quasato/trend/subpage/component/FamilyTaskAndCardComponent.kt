/*
 * Renders one list row that combines a family task card, a horizontal row of family buttons and a
 * filter entry, all filled from a MomentFamilyModelConcat. Each bind creates a new LegoAdapter and
 * MomentFamilyButtonChildItemComponent and hands them to the view holder, which binds the task
 * section, then the button list, then the filter click. Attach and detach start and stop the child
 * component's animation. closeRedTip refreshes whichever adapter the latest bind created. Clicks
 * on the task button are routed to the supplied TaskCardInteraction according to the status
 * constants in the companion object.
 */
package com.lorrenia.quasato.trend.subpage.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.MomentFamilyTaskDataListRewardBean
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.trend.bean.MomentFamilyButtonViewModel
import com.lorrenia.quasato.trend.bean.MomentFamilyModelConcat
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskMode
import com.lorrenia.quasato.trend.component.MomentFamilyTaskCardComponent
import com.lorrenia.quasato.trend.component.live.MomentFamilyButtonChildItemComponent
import com.lorrenia.starmakerapp.R

/**
 * The callbacks and the three page identifiers live as long as the component. The identifiers are
 * passed unchanged to every child button component it creates.
 */
class FamilyTaskAndCardComponent(
    private val taskInteraction: MomentFamilyTaskCardComponent.TaskCardInteraction,
    private val buttonInteraction: MomentFamilyButtonChildItemComponent.Interaction,
    private val onFilterClick: () -> Unit,
    val currentPageName: String?,
    val source: String?,
    val familyId: String?
) :
    LegoComponent<FamilyTaskAndCardComponent.FamilyTaskCardViewHolder, MomentFamilyModelConcat>() {
    /**
     * Replaced on every onBindData, so it always refers to the adapter of the latest bind. It is
     * null until the first bind.
     */
    private var legoAdapter: LegoAdapter? = null
    /**
     * onAttached and onDetached act on this instance. Before the first bind it is null, and the
     * safe calls do nothing.
     */
    private var childItemComponent: MomentFamilyButtonChildItemComponent? = null

    override fun getViewHolder(parent: ViewGroup): FamilyTaskCardViewHolder {
        return FamilyTaskCardViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.F7,
                parent, false
            )
        )
    }

    override fun onAttached(holder: FamilyTaskCardViewHolder) {
        super.onAttached(holder)
        // Restarts the child animation each time the row comes back on screen.
        childItemComponent?.startAnim()
    }

    override fun onBindData(holder: FamilyTaskCardViewHolder, model: MomentFamilyModelConcat) {
        // Earlier adapter and child component instances are dropped rather than reused. Because
        // both fields are assigned just before use, the requireNotNull calls below cannot fail.
        legoAdapter = LegoAdapter()
        childItemComponent =
            MomentFamilyButtonChildItemComponent(buttonInteraction, currentPageName, source, familyId)
        holder.apply {
            bindTask(model.tasks, taskInteraction)
            bindButtons(model.button, requireNotNull(legoAdapter), requireNotNull(childItemComponent))
            bindFilterClick(onFilterClick)
        }
    }

    override fun onDetached(holder: FamilyTaskCardViewHolder) {
        super.onDetached(holder)
        // Stops the scale animation when the row leaves the screen, so it does not keep running
        // off screen.
        childItemComponent?.destoryScaleAnim()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun closeRedTip() {
        // Redraws every item of the current adapter so each one rebinds its state. Before any
        // bind, the safe call makes this a no-op.
        legoAdapter?.notifyDataSetChanged()
    }

    class FamilyTaskCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val taskMain: View = itemView.findViewById(R.id.YO)
        private val title: TextView = itemView.findViewById(R.id.ZE)
        private val titleMain: View = itemView.findViewById(R.id.uC)
        private val mTaskReward: LinearLayout = itemView.findViewById(R.id.CB)
        private val mTaskGo: TextView = itemView.findViewById(R.id.AB)
        private val mTaskName: TextView = itemView.findViewById(R.id.BB)
        private val mTaskCompletedRl: RelativeLayout = itemView.findViewById(R.id.wB)
        private val mTaskUser3: BadgeAvatarView = itemView.findViewById(R.id.zB)
        private val mTaskUser2: BadgeAvatarView = itemView.findViewById(R.id.yB)
        private val mTaskUser1: BadgeAvatarView = itemView.findViewById(R.id.xB)
        /**
         * Order matters: icon index 0 goes to mTaskUser1, index 1 to mTaskUser2 and index 2 to
         * mTaskUser3.
         */
        private var taskUserAvatars: ArrayList<BadgeAvatarView> =
            arrayListOf(mTaskUser1, mTaskUser2, mTaskUser3)
        private val mTaskCompleteInfo: TextView = itemView.findViewById(R.id.vB)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.Ue)
        private val img = itemView.findViewById<View>(R.id.L1)
        private val filterMain = itemView.findViewById<View>(R.id.X8)


        fun bindTask(
            model: MomentFamilyTaskMode?,
            taskInteraction: MomentFamilyTaskCardComponent.TaskCardInteraction
        ) {
            // A null model and a model without taskData both hide the whole task card.
            taskMain.isVisible = model?.taskData != null
            // The filter entry is shown only together with the task card
            filterMain.isVisible = taskMain.isVisible
            title.text = model?.taskCardTitle
            // The listener is installed even when the card is hidden, because the holder can be
            // rebound later with task data.
            titleMain.setOnDebouncedClick {
                taskInteraction.onSeeAllClick()
            }
            val closeText = model?.taskData?.mTaskDeepLinkText
            // The Go button appears only when it has non-empty text to show.
            if (closeText.isNullOrEmpty()) {
                mTaskGo.visibility = View.GONE
            } else {
                mTaskGo.visibility = View.VISIBLE
                mTaskGo.text = closeText
            }
            mTaskGo.setOnClickListener {
                // The lambda captures the model given to this bind. When the holder is rebound, a
                // new listener replaces this one.
                val taskData = model?.taskData ?: return@setOnClickListener
                // Any status other than 0, 1 or 2 makes the click do nothing.
                when (taskData.mTaskStatus) {
                    TASK_STATUS_UN_FINISH -> {
                        taskInteraction.onDeepLinkClick(model.taskData?.mTaskDeepLinkUrl)
                    }

                    task_STATUS_COMPLETE -> {
                        val taskCardType = model.taskCardType
                        val taskId = taskData.mTaskKey.orEmpty()
                        // Both values are needed. For example, status 1 with an empty taskCardType
                        // or a null mTaskKey produces no callback.
                        if (!taskCardType.isNullOrEmpty() && taskId.isNotEmpty()) {
                            taskInteraction.onCompletedTaskClick(taskCardType, taskId)
                        }
                    }

                    TASK_STATUS_GETED_REWARD -> {
                        taskInteraction.onRewardClick()
                    }
                }
            }
            mTaskName.text = model?.taskData?.mTaskName
            val rewardData: Pair<Int, List<MomentFamilyTaskDataListRewardBean>>? =
                model?.taskReward
            // The holder is recycled, so reward views from the previous bind must be removed first
            // or they would pile up.
            mTaskReward.removeAllViews()
            if (rewardData != null) {
                rewardData.second?.forEach {
                    mTaskReward.addView(
                        createRewardView(
                            itemView.context,
                            rewardData.first,
                            it
                        )
                    )
                }
            }
            // Both views are reset to hidden first, so a recycled holder does not keep the
            // completion state of an earlier task.
            mTaskCompletedRl.visibility = View.GONE
            mTaskCompleteInfo.visibility = View.GONE
            val completedInfo = model?.taskData?.mTaskCompleted
            if (completedInfo != null) {
                mTaskCompletedRl.visibility = View.VISIBLE
                if (!completedInfo.mProgress.isNullOrEmpty()) {
                    mTaskCompleteInfo.visibility = View.VISIBLE
                    mTaskCompleteInfo.text = completedInfo.mProgress
                } else {
                    mTaskCompleteInfo.visibility = View.GONE
                }
                // With two icons, avatars 1 and 2 show them and avatar 3 is hidden. Icons past the
                // third are ignored. When the list is null, the avatars keep whatever visibility
                // they had before.
                completedInfo.mUserImageIconList?.let {
                    taskUserAvatars.forEachIndexed { index, imageView ->
                        if (index < it.size) {
                            imageView.visibility = View.VISIBLE
                            imageView.setAvatarWithBadge(it[index])
                        } else {
                            imageView.visibility = View.GONE
                        }
                    }

                }
            }
        }

        @SuppressLint("SetTextI18n")
        private fun createRewardView(
            context: Context,
            completedCount: Int,
            data: MomentFamilyTaskDataListRewardBean
        ): View {
            // A positive count chooses the layout with a multiplier label; for example, 3 shows
            // "x3". A count of zero or less uses the other layout, which has no label.
            val view = if (completedCount > 0) {
                View.inflate(context, R.layout.yf, null).also {
                    it.findViewById<TextView>(R.id.Tv).text = "x$completedCount"
                }
            } else {
                View.inflate(context, R.layout.zf, null)
            }
            val img = view.findViewById<ImageView>(R.id.Rv)
            val txt = view.findViewById<TextView>(R.id.Sv)
            (if (context.isValidContext()) {
                Glide.with(context)
            } else null)
                ?.load(data.mRewardIcon)
                ?.into(img)
            txt.text = data.mRewardNum
            return view
        }

        fun bindButtons(
            model: MomentFamilyButtonViewModel?,
            legoAdapter: LegoAdapter,
            childItemComponent: MomentFamilyButtonChildItemComponent
        ) {
            // The list is shown only when there is at least one button.
            recyclerView.isVisible = !model?.momentFamilyButtons.isNullOrEmpty()
            childItemComponent.selfRoleId = model?.selfRoleId
            legoAdapter.x(childItemComponent)
            // The adapter and a horizontal layout manager are set again on every bind, replacing
            // those from any earlier bind.
            recyclerView.adapter = legoAdapter
            recyclerView.layoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // Every button is wrapped together with the same controlButtonsUpdateTimes value from
            // the model.
            val items = model?.momentFamilyButtons?.map {
                MomentFamilyButtonChildItemComponent.ButtonModel(
                    it,
                    model.controlButtonsUpdateTimes
                )
            }
            // Returns early when there are no buttons, so q is not called and the list stays
            // hidden.
            if (items.isNullOrEmpty()) return
            legoAdapter.q(items)
        }

        fun bindFilterClick(onFilterClick: () -> Unit) {
            // Debounced, so rapid repeated taps on the filter image do not call onFilterClick
            // several times.
            img.setOnDebouncedClick {
                onFilterClick.invoke()
            }
        }

    }

    /**
     * Compared against taskData.mTaskStatus in the Go button's click handler to choose the
     * callback.
     */
    companion object {
        const val TASK_STATUS_UN_FINISH = 0
        const val task_STATUS_COMPLETE = 1
        const val TASK_STATUS_GETED_REWARD = 2
    }
}
