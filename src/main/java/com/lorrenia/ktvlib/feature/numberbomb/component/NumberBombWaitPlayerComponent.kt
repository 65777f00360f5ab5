/*
 * Renders one waiting player as a list item through the LegoComponent pattern: getViewHolder
 * inflates the item binding and onBindData hands each WaitPlayerModel to ViewHolder.bind. bind
 * loads the avatar, then styles its border, a tag label and a "+N" counter from the model. The
 * current user's entry gets its own border color, a thicker border and its own tag colors.
 */
package com.lorrenia.ktvlib.feature.numberbomb.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToFloat
import com.lorrenia.quasato.core.toolkit.ext.dpToInt
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombPlayerBean
import com.lorrenia.quasato.user.UserManager
import imageloader.loadImage
import viewbinding.NumberBombWaitPlayerItemBinding

class NumberBombWaitPlayerComponent : LegoComponent<NumberBombWaitPlayerComponent.ViewHolder, NumberBombWaitPlayerComponent.WaitPlayerModel>() {
    class WaitPlayerModel(
        @JvmField var player: NumberBombPlayerBean
    ) {
        /**
         * A null or empty tag hides the label and leaves the default border color.
         */
        @JvmField var tag: String? = null
        /**
         * Zero hides the counter; any other value is shown with a leading plus sign.
         */
        @JvmField var moreCount: Int = 0
    }

    inner class ViewHolder(
        private val binding: NumberBombWaitPlayerItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(model: WaitPlayerModel) {
            val player = model.player
            val user = player.user
            // The ids are compared as strings, so a null uid becomes "null" and matches only a
            // current id with that exact text.
            val isSelf = (user?.uid).toString() == UserManager.getCurrentUserId()

            val avatarPlaceholder = com.lorrenia.quasato.shared.view.R.drawable.H2
            binding.ivAvatar.loadImage(player.user?.avatars, avatarPlaceholder, avatarPlaceholder)
            val tag = model.tag
            val isVisibleTag = tag?.isNotEmpty() == true
            // Self wins over tag: the current user with a tag still gets the self color, and the
            // tag color applies only to other players.
            val colorBorder = when {
                isSelf -> ResourceUtils.getColor(R.color.I)
                isVisibleTag -> ResourceUtils.getColor(R.color.J)
                else -> ResourceUtils.getColor(R.color.K)
            }
            binding.ivAvatar.let {
                it.borderColor = colorBorder
                // The self border is 2dp rounded to whole pixels; the others are 1.5dp kept as a
                // fractional value.
                it.borderWidth = if (isSelf) 2.dpToInt().toFloat() else 1.5f.dpToFloat()
            }

            if (isVisibleTag) {
                binding.tvTag.visibility = View.VISIBLE
                binding.tvTag.text = tag
                // The tag's text color and background are switched together on isSelf, so both
                // must change together when the styles change.
                binding.tvTag.setTextColor(ResourceUtils.getColor(if (isSelf) R.color.M else com.lorrenia.quasato.shared.resource.R.color.M1))
                binding.tvTag.background = ResourceUtils.getDrawable(if (isSelf) R.drawable.L0 else R.drawable.K0)
            } else {
                // Hiding the tag explicitly matters because recycled holders may still show a tag
                // from an earlier bind.
                binding.tvTag.visibility = View.GONE
            }

            // For example, moreCount 3 shows "+3" and 0 hides the view, so a recycled holder never
            // keeps a stale count.
            if (model.moreCount == 0) {
                binding.tvMoreCount.visibility = View.GONE
            } else {
                binding.tvMoreCount.visibility = View.VISIBLE
                binding.tvMoreCount.text = "+${model.moreCount}"
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = NumberBombWaitPlayerItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: WaitPlayerModel) {
        viewHolder.bind(model)
    }
}
