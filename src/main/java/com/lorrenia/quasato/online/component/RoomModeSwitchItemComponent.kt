/*
 * Shows a RoomModeItemBean as a fixed-width tile with its name, a link icon for the "link"
 * category, a background picked by layout direction and a marker for the current mode. The bean is
 * stored in the root view's tag at bind time. The single click listener, set when the holder is
 * created, reads that tag, so a tap reports the bean most recently bound to that view.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import com.lorrenia.quasato.onlinelib.R
import databinding.RoomModeSwitchBinding
import listener.OnItemClickListener

class RoomModeSwitchItemComponent(private val itemClickListener: OnItemClickListener?) : LegoComponent<RoomModeSwitchItemComponent.ViewHolder, RoomModeItemBean>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = RoomModeSwitchBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        binding.root.apply {
            // The width is 28% of the screen width, truncated; for example, a 1080 px screen gives
            // 302 px.
            setLayoutWidth((ScreenUtils.screenWidth() * 0.28).toInt())
            // Passes the root and its tag, which is the bound bean, or null if tapped before any
            // bind.
            setOnDebouncedClick {
                itemClickListener?.onItemClick(binding.root, binding.root.tag)
            }
        }
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: RoomModeItemBean) {
        with(viewHolder.binding) {
            root.tag = model
            tvName.text = model.name
            // A "werewolf" tile is marked non-recyclable, so RecyclerView will not reuse its view
            // for other items while the flag is set; every other key marks the holder recyclable
            // again. RecyclerView counts these calls, so each false needs a matching true. vTag's
            // tag holds the special key, or null for ordinary modes.
            when (model.modeKey) {
                "werewolf" -> {
                    vTag.tag = "werewolf"
                    viewHolder.setIsRecyclable(false)
                }
                "draft_stage" -> {
                    vTag.tag = "draft_stage"
                    viewHolder.setIsRecyclable(true)
                }
                else -> {
                    viewHolder.setIsRecyclable(true)
                    vTag.tag = null
                }
            }
            if ("link" == model.category) {
                // setCompoundDrawablesRelative draws the drawable using its own bounds, so the 10
                // dp square bounds must be set first. The relative start slot puts the icon on the
                // right in RTL.
                val icon = (ResourceUtils.getDrawable(R.drawable.N0)).apply {
                    setBounds(0, 0, 10.dp, 10.dp)
                }
                tvName.setCompoundDrawablesRelative(icon, null, null, null)
            }
            // The rounded 10 dp placeholder serves as both the thumbnail and the error image for
            // the background load.
            val placeHolder = ivBackground.context?.takeIf { it.isContextAlive }?.let { Glide.with(it) }?.load(R.drawable.v)?.transform(RoundedCorners(10.dp))
            (if (ResourceUtils.isRtl()) model.bgMirror else model.bg).apply {
                ivBackground.context?.takeIf { it.isContextAlive }?.let { Glide.with(it) }?.load(this)
                        ?.thumbnail(placeHolder)
                        ?.error(placeHolder)
                        ?.into(ivBackground)
            }
            // Both the selected state and the marker's visibility follow isCurrentMode.
            ivSelected.isSelected = model.isCurrentMode
            if (model.isCurrentMode) {
                ivSelected.visibility = View.VISIBLE
            } else {
                ivSelected.visibility = View.GONE
            }
        }
    }

    class ViewHolder(val binding: RoomModeSwitchBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

}
