/*
 * Renders a task row with its text, reward icon and reward label. Rows alternate between two
 * backgrounds by position. The button switches between a finished, disabled look and an active
 * one. The click listener is attached once, when the holder is created, and reports only that a
 * button was tapped, with no model or position. onViewVisible is left empty.
 */
package com.lorrenia.quasato.trend.mixfeed.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R
import databinding.SupernovaTaskVoteBinding
import imageloader.loadImage

class SupernovaTaskVoteComponent(
    val onItemClickListener: OnItemClickListener
) : TraceLegoComponent<SupernovaTaskVoteComponent.ViewHolder, SupernovaTaskVoteComponent.TaskModel>() {

  interface OnItemClickListener {
    /**
     * Takes no arguments, so the receiver cannot tell which task's button was pressed.
     */
    fun onItemClick()
  }

  override fun onViewVisible(holder: ViewHolder, model: TaskModel) {
  }

  override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
    val binding =
      SupernovaTaskVoteBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
    // Set at creation rather than at bind, so rebinding never attaches it again; a disabled button
    // delivers no clicks.
    binding.tvTaskButton.setOnClickListener {
      onItemClickListener.onItemClick()
    }
    return ViewHolder(binding)
  }


  override fun onBindData(holder: ViewHolder, model: TaskModel) {
    holder.binding.tvTaskText.text = model.taskText
    holder.binding.ivReward.loadImage(model.icon)
    holder.binding.tvReward.text = model.reward
    // Even positions get the first background and odd positions the second, e.g. rows 0, 1 and 2
    // get one, two, one.
    if (holder.absoluteAdapterPosition % 2 == 0) {
      holder.binding.layoutTask.setBackgroundResource(R.drawable.supernova_maker_task_item_bg_one)
    } else {
      holder.binding.layoutTask.setBackgroundResource(R.drawable.supernova_maker_task_item_bg_two)
    }
    // Only an explicit true counts as complete; null or false shows the active, enabled button.
    if (model.isComplete == true) {
      holder.binding.tvTaskButton.setTextColor(Color.parseColor("#000000"))
      holder.binding.tvTaskButton.setBackgroundResource(R.drawable.supernova_vote_task_item_finish_bg)
      holder.binding.tvTaskButton.text = ResourceUtils.getString(SharedR.string.tab_maker_supernova_task_finish)
      holder.binding.tvTaskButton.isEnabled = false
    } else {
      holder.binding.tvTaskButton.setTextColor(Color.parseColor("#955000"))
      holder.binding.tvTaskButton.setBackgroundResource(R.drawable.supernova_vote_task_item_bg)
      holder.binding.tvTaskButton.text =
        ResourceUtils.getString(SharedR.string.supernova_vote_complete_task_button_text)
      holder.binding.tvTaskButton.isEnabled = true
    }
  }

  class ViewHolder(val binding: SupernovaTaskVoteBinding) : RecyclerView.ViewHolder(binding.root)
  /**
   * Every field is nullable; isComplete defaults to null, which is drawn as not complete.
   */
  class TaskModel(
    val taskText: String? = "",
    val reward: String? = "",
    val isComplete: Boolean? = null,
    val icon: String? = ""
  )
}
