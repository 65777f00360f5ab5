/*
 * Supplies the list item for one room mode on the create-room screen: it inflates the item at 28%
 * of the screen width and shows the mode's name, its background image and a selected mark.
 * getViewHolder sets up the click handler once, and onBindData stores the bound bean in the root
 * view's tag. The click then reads that tag back, so the listener always receives whichever bean
 * was bound last.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import com.lorrenia.quasato.onlinelib.R
import databinding.CreateRoomModeItemBinding
import listener.OnItemClickListener

class BuildCreateRoomModeItemComponent(private val itemClickListener: OnItemClickListener?) :
    LegoComponent<BuildCreateRoomModeItemComponent.ViewHolder, RoomModeItemBean>() {
    class ViewHolder(val binding: CreateRoomModeItemBinding, view: View) :
        RecyclerView.ViewHolder(view)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            CreateRoomModeItemBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )

        val root = binding.root
        /**
         * The width is set once per created holder and is not recalculated on rebind. Example: a
         * 1080 px wide screen gives 1080 × 0.28 = 302.4, which truncates to 302 px.
         */
        root.setLayoutWidth((ScreenUtils.getScreenWidth() * 0.28).toInt())
        /**
         * The tag is read when the click happens, not when the handler is attached, so a recycled
         * holder reports its current bean; before the first bind the tag is null.
         */
        root.setOnDebouncedClick {
            itemClickListener?.onItemClick(binding.root, binding.root.tag)
        }
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: RoomModeItemBean) {
        viewHolder.binding.run {
            // The click handler set in getViewHolder depends on this tag, so it must be assigned
            // on every bind.
            root.tag = model
            tvRoomModeName.text = model.name
            val placeholderContext = ivRoomModeBg.context
            // Glide is used only when isContextValid accepts the context; otherwise placeholder
            // stays null and no placeholder request is built.
            val placeholderManager =
                if (placeholderContext != null && isContextValid(placeholderContext)) Glide.with(placeholderContext) else null
            // The default drawable, with 10 dp rounded corners, serves both as the thumbnail shown
            // while loading and as the fallback on error.
            val placeholder = placeholderManager?.load(R.drawable.bg_room_mode_default)
                ?.transform(RoundedCorners(dpToPx(10)))
            // Right-to-left layouts use the mirrored background URL so that the artwork's
            // direction matches the layout.
            val modeBgUrl = if (ResourceUtils.isRtl()) model.bgMirror else model.bg

            val bgContext = ivRoomModeBg.context
            val bgManager = if (bgContext != null && isContextValid(bgContext)) Glide.with(bgContext) else null
            // If the context check fails, nothing is loaded, and a recycled view keeps whatever
            // image it held before.
            bgManager?.load(modeBgUrl)
                ?.thumbnail(placeholder)
                ?.error(placeholder)
                ?.into(ivRoomModeBg)
            ivSelected.isSelected = model.isSelected
            // GONE rather than INVISIBLE, so an unselected item reserves no space for the mark.
            ivSelected.visibility = if (model.isSelected) View.VISIBLE else View.GONE

        }

    }


}
