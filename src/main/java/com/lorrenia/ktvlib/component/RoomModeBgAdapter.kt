/*
 * Renders a room background choice as a tile with an image, a name and a selection marker.
 * createViewHolder inflates RoomModeBgBinding, sizes the tile from the screen width and installs
 * one click handler. onBindViewHolder stores the bound RoomModeItemBean in the root's tag, and
 * that handler passes the tag to clickListener, so a tap reports whichever item is currently
 * bound.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setHeight
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import com.lorrenia.quasato.onlinelib.R
import image.ImageLoader
import databinding.RoomModeBgBinding
import listener.PartyUserClickListener

/**
 * 房间背景adapter
 */
class RoomModeBgAdapter(
    private val clickListener: PartyUserClickListener?
) : ViewHolderDelegate<RoomModeBgAdapter.RoomModeBgViewHolder, RoomModeItemBean>() {

    override fun createViewHolder(viewGroup: ViewGroup): RoomModeBgViewHolder {
        val binding =
            RoomModeBgBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        // Tile height is 28% of the screen width, truncated by toInt: a 1080px-wide screen gives
        // 302.4, which becomes 302px.
        binding.root.setHeight((ScreenUtils.getScreenWidth() * 0.28).toInt())
        // The listener is set once per holder, not per bind. It reads the tag at click time, so it
        // depends on onBindViewHolder having set it. A null clickListener makes taps do nothing.
        binding.root.setOnClick {
            clickListener?.onItemClick(binding.root, binding.root.tag)
        }
        return RoomModeBgViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(viewHolder: RoomModeBgViewHolder, model: RoomModeItemBean) {
        viewHolder.binding.root.tag = model
        viewHolder.binding.tvName.text = model.name
        // The bundled drawable with 10dp rounded corners serves as the thumbnail while the remote
        // image loads and as the image shown if that load fails.
        val bgRequest = ImageLoader.with(viewHolder.binding.ivBg.context).load(R.drawable.C)
            .transform(RoundedCorners(10.dp))
        // In right-to-left layouts the bgMirror URL is loaded instead of bg.
        ImageLoader.with(viewHolder.binding.ivBg.context)
            .load(if (ResourceUtils.isRtl()) model.bgMirror else model.bg).thumbnail(bgRequest)
            .error(bgRequest).into(viewHolder.binding.ivBg)
        // Both the selected state and the visibility follow isSelected, so an unselected row hides
        // the marker entirely.
        viewHolder.binding.ivSelected.isSelected = model.isSelected
        if (model.isSelected) {
            viewHolder.binding.ivSelected.visibility = View.VISIBLE
        } else {
            viewHolder.binding.ivSelected.visibility = View.GONE
        }
    }

    class RoomModeBgViewHolder(val binding: RoomModeBgBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
