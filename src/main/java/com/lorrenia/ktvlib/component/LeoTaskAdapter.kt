/*
 * Binds a list of tasks into rows that alternate between odd and even backgrounds, with a separate
 * style for the last odd row. Each row shows a reward icon, "done / total" progress, a description
 * with the total highlighted, an optional reward label and a status button. The view holder keeps
 * the bound task, and a row tap sends a (kind, taskId) pair to the adapter's clickHandler. The
 * item count used to spot the last row is captured once, when each holder is created.
 */
package com.lorrenia.ktvlib.component

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.repository.RoomLeoTaskListRepository
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils as StringUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.playClickAnimation as playClickEffect
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight as updateHeight
import databinding.ItemLeoTaskBinding
import imageloader.ImageLoader

class LeoTaskAdapter(private var clickHandler: (Pair<Int, Int>) -> Unit) :
    ViewHolderDelegate<LeoTaskAdapter.LeoTaskViewHolder, RoomLeoTaskListRepository.LeoTaskResponse.LeoTaskData.LeoTaskItem>() {

    companion object {}

    override fun createViewHolder(parent: ViewGroup): LeoTaskViewHolder {
        // The count is read from the parent RecyclerView's adapter when the holder is created and
        // is not updated on later binds; it is 0 when the parent isn't a RecyclerView or has no
        // adapter.
        val itemCount = if (parent is RecyclerView) {
            parent.adapter?.itemCount ?: 0
        } else 0
        return LeoTaskViewHolder(
            ItemLeoTaskBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), itemCount
        )
    }

    override fun onBindViewHolder2(
        holder: LeoTaskViewHolder,
        model: RoomLeoTaskListRepository.LeoTaskResponse.LeoTaskData.LeoTaskItem
    ) {
        holder.bind(model)
    }

    inner class LeoTaskViewHolder(private val binding: ItemLeoTaskBinding, private var itemCount: Int) :
        RecyclerView.ViewHolder(binding.root) {

        private var task: RoomLeoTaskListRepository.LeoTaskResponse.LeoTaskData.LeoTaskItem? = null

        init {
            itemView.setOnClickListener { onItemClick(this@LeoTaskAdapter, it) }
        }

        @SuppressLint("SetTextI18n")
        fun bind(task: RoomLeoTaskListRepository.LeoTaskResponse.LeoTaskData.LeoTaskItem) {
            this.task = task
            // One-based row number. With 5 items, index 4 becomes 5, which is odd and ≥ 5, so it
            // gets the last-row background and a 15dp bottom margin. Index 3 becomes 4, which is
            // even, so its margin view is hidden.
            val adapterPosition = layoutPosition + 1

            if (adapterPosition % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.bg_leo_task_item_even)
                binding.leoTaskBtmMargin.visibility = View.GONE
            } else {
                // With an itemCount of 0, every odd row meets this test and gets the last-row
                // style.
                if (adapterPosition >= itemCount) {
                    itemView.setBackgroundResource(R.drawable.bg_leo_task_item_last)
                    binding.leoTaskBtmMargin.apply {
                        updateHeight(15.dpToPx())
                        visibility = View.VISIBLE
                    }
                } else {
                    itemView.setBackgroundResource(R.drawable.bg_leo_task_item_odd)
                    binding.leoTaskBtmMargin.apply {
                        updateHeight(13.dpToPx())
                        visibility = View.VISIBLE
                    }
                }
            }

            ImageLoader.with(itemView).load(task.rewardIcon).into(binding.leoTaskIcon)

            // The progress reads, for example, "3 / 10".
            binding.leoTaskProgress.text = "${task.completeNum} / ${task.totalNum}"
            // taskDesc is a template whose literal "{%d}" is replaced by totalNum; that same
            // text is then highlighted.
            val totalDesc = task.taskDesc.replace("{%d}", "${task.totalNum}")
            binding.leoTaskDesc.text =
                StringUtils.highlightText(totalDesc, "${task.totalNum}", R.color.leo_task_highlight)

            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // they have a reward text.
            if (TextUtils.isEmpty(task.rewardDesc)) {
                binding.leoTaskLabel.visibility = View.INVISIBLE
            } else {
                binding.leoTaskLabel.text = task.rewardDesc
                binding.leoTaskLabel.visibility = View.VISIBLE
            }

            binding.leoTaskBtn.apply {
                // Received takes precedence over completed. A received task dims the button and
                // disables the whole row, so taps on the row no longer produce a click.
                if (task.isReceived) {
                    alpha = 0.5f
                    itemView.isEnabled = false
                    text = ResourceUtils.getString(R.string.leo_task_status_received)
                } else if (task.isCompleted) {
                    alpha = 1.0f
                    itemView.isEnabled = true
                    text = ResourceUtils.getString(R.string.leo_task_status_completed)
                } else {
                    alpha = 1.0f
                    itemView.isEnabled = true
                    text = ResourceUtils.getString(R.string.leo_task_status_uncompleted)
                }
            }
        }

        /**
         * Plays the click effect, then reports 1 with the task id if the task is completed and 2
         * otherwise. Nothing is reported if no task has been bound yet.
         */
        private fun onItemClick(adapter: LeoTaskAdapter, view: View) {
            view.playClickEffect()
            task?.apply {
                adapter.clickHandler.invoke(if (isCompleted) 1 to taskId else 2 to taskId)
            }
        }
    }
}
