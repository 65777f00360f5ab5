/*
 * Renders one player cell of a RecyclerView list through a LegoComponent: an avatar whose border
 * reflects whether the player is the current user or has agreed, a status badge, and click
 * forwarding to clickListener. The constructor flags isAdmin and isConfigMode apply to every cell
 * this component binds, and only a value of true enables them. bind sets the avatar and click
 * handler, and it delegates the badge to updateStatusViews, which sets the visibility of both
 * status views in every branch.
 */
package com.lorrenia.ktvlib.feature.numberbomb.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DimensionUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombPlayerBean
import com.lorrenia.quasato.user.UserManager
import databinding.NumberBombPlayerBinding
import imageloader.loadImage

class NumberBombPlayerComponent @JvmOverloads constructor(
    val isAdmin: Boolean? = false,
    val isConfigMode: Boolean? = false,
    val clickListener: OnPlayerClickListener? = null,
) : LegoComponent<NumberBombPlayerComponent.ViewHolder, NumberBombPlayerBean>() {

    interface OnPlayerClickListener {
        fun onPlayerClick(player: NumberBombPlayerBean)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val bd = NumberBombPlayerBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(bd)
    }

    override fun onBindData(viewHolder: ViewHolder, model: NumberBombPlayerBean) {
        viewHolder.bind(model)
    }

    inner class ViewHolder(private val binding: NumberBombPlayerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: NumberBombPlayerBean) {
            val user = model.user
            // When user is null, the string "null" is compared with the current user id.
            val isMe = user?.uid.toString() == UserManager.instance.getCurrentUserId()
            val component = this@NumberBombPlayerComponent

            binding.ivAvatar.apply {
                loadImage(
                    model.user?.avatars,
                    com.lorrenia.quasato.shared.view.R.drawable.H2,
                    com.lorrenia.quasato.shared.view.R.drawable.H2
                )
                // Precedence is self first, then agreed, then everyone else; border width depends
                // only on self.
                setBorderColor(
                    if (isMe) ResourceUtils.getColor(R.color.I)
                    else if (model.isAgree == true) ResourceUtils.getColor(R.color.H)
                    else ResourceUtils.getColor(R.color.K)
                )
                setBorderWidth(if (isMe) DimensionUtils.dp(2) else DimensionUtils.dp(1.5f))
            }

            updateStatusViews(model)

            binding.root.setOnDebouncedClick {
                notifyPlayerClicked(component, model)
            }
        }

        private fun notifyPlayerClicked(
            component: NumberBombPlayerComponent,
            model: NumberBombPlayerBean
        ) {
            component.clickListener?.onPlayerClick(model)
        }

        /**
         * Precedence is config mode, then agreed, then admin, then none; an admin component in
         * config mode therefore shows the Q1 icon rather than P1. Each branch writes both views'
         * visibility, so a recycled view keeps no stale badge.
         */
        private fun updateStatusViews(model: NumberBombPlayerBean) {
            val user = model.user
            // 配置状态
            val isMe = user?.uid.toString() == UserManager.instance.getCurrentUserId()
            if (isConfigMode == true) {
                binding.ivStatus.apply {
                    isVisible = true
                    setImageResource(R.drawable.Q1)
                }
                binding.tvStatus.isVisible = false
            } else if (model.isAgree == true) { // 已同意
                binding.tvStatus.apply {
                    text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.at)
                    // The agreed label uses color M on background L0 for the current user, and
                    // color L on background M0 for others.
                    setTextColor(ResourceUtils.getColor(if (isMe) R.color.M else R.color.L))
                    background = ResourceUtils.getDrawable(
                        if (isMe) R.drawable.L0 else R.drawable.M0
                    )
                    isVisible = true
                }
                binding.ivStatus.isVisible = false
            } else if (isAdmin == true) { // 管理员
                binding.ivStatus.apply {
                    isVisible = true
                    setImageResource(R.drawable.P1)
                }
                binding.tvStatus.isVisible = false
            } else {
                // Neither icon nor text is shown for a non-admin, non-config cell whose player has
                // not agreed.
                binding.ivStatus.isVisible = false
                binding.tvStatus.isVisible = false
            }
        }
    }
}
