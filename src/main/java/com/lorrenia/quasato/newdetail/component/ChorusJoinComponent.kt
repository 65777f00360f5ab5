/*
 * Binds one chorus joiner row in a multitype list from a ChorusUserBean. It sets the avatar, name,
 * grade, optional score and times, and picks the play icon and progress bar mode from the numeric
 * state. The same itemClick listener goes on four views, so the listener must tell them apart by
 * the View it receives. The drag listener is handed to the progress bar on every bind.
 */
package com.lorrenia.quasato.newdetail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.newdetail.model.ChorusUserBean
import com.lorrenia.quasato.newdetail.view.ChorusDragProgressBar
import com.lorrenia.starmakerapp.R

import java.util.Locale

import databinding.ChorusJoinItemBinding

class ChorusJoinComponent(private val itemClick: View.OnClickListener, private val onProgressDragListener: ChorusDragProgressBar.OnProgressDragListener) : BaseItemViewBinder<ChorusUserBean, ChorusJoinComponent.Holder>() {
    override fun bindData(viewHolder: Holder, model: ChorusUserBean) {
        val context = viewHolder.binding.ivAvatar.context
        // Only load the avatar while the view's context is still usable
        if (isContextValid(context)) {
            Glide
                    .with(viewHolder.binding.ivAvatar).load(model.user?.avatar)
                    .into(viewHolder.binding.ivAvatar)
        }
        viewHolder.binding.tvName.text = model.user?.name
        viewHolder.binding.tvGrade.text = model.grade
        // Score and its logo show only when score5d.total is present. The text is still formatted
        // when total is null, but it stays hidden.
        viewHolder.binding.score.visibility = if (model.score5d?.total != null) View.VISIBLE else View.GONE
        viewHolder.binding.scoreLogo.visibility = if (model.score5d?.total != null) View.VISIBLE else View.GONE
        // A fixed English locale keeps a dot as the decimal separator, so 3.456 shows as "3.46" on
        // every device.
        viewHolder.binding.score.text = String.format(Locale.ENGLISH, "%.2f", model.score5d?.total)
        viewHolder.binding.tvEndTime.text = model.endTime
        viewHolder.binding.ivPlay.setOnClickListener(itemClick)
        viewHolder.binding.playArea.setOnClickListener(itemClick)
        viewHolder.binding.ivAvatar.setOnClickListener(itemClick)
        viewHolder.binding.tvName.setOnClickListener(itemClick)
        // States 4, 16 and 2 use drawable G1, and every other state falls back to F1.
        if (model.state == 4 || model.state == 16 || model.state == 2) {
            viewHolder.binding.ivPlay.setImageResource(R.drawable.G1)
        } else {
            viewHolder.binding.ivPlay.setImageResource(R.drawable.F1)
        }
        viewHolder.binding.tvTime.text = model.time
        // Only state 1 puts the progress bar in mode 1. Every other state resets it to 0, so a
        // recycled row does not keep an old mode.
        if (model.state == 1) {
            viewHolder.binding.progressBar.setState(1)
        } else {
            viewHolder.binding.progressBar.setState(0)
        }
        // Duration is multiplied by 1000, so 30 becomes a maximum of 30000. model.progress must be
        // on that same scale.
        viewHolder.binding.progressBar.maxProgress = model.duration * 1000
        viewHolder.binding.progressBar.setProgress(model.progress)
        viewHolder.binding.progressBar.setOnProgressDragListener(onProgressDragListener)
    }

    override fun createHolder(inflater: LayoutInflater, container: ViewGroup): Holder {
        return Holder(ChorusJoinItemBinding.c(inflater, container, false))
    }

    class Holder(val binding: ChorusJoinItemBinding) : RecyclerView.ViewHolder(binding.root)
}
