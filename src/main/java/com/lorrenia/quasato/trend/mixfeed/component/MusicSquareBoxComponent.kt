/*
 * Renders a box item whose status picks one of three icons, and plays a one-shot opening animation
 * when an item moves from status 1 to 2. A full bind draws the static icon and label and attaches
 * the click listener. getChangePayload yields PAYLOAD_STATUS only for that 1-to-2 change. The
 * partial bind that receives this payload loads the animated drawable into BoxIconTarget. When the
 * animation finishes, BoxIconTarget redraws the static icon for the item and calls animalEnd.
 */
package com.lorrenia.quasato.trend.mixfeed.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback as b_2
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextAvailable as isContextAlive
import com.lorrenia.quasato.trend.mixfeed.bean.BoxItem
import com.lorrenia.starmakerapp.R
import com.bumptech.glide.request.target.ImageViewTarget as f_2
import databinding.MusicSquareBoxBinding
import com.bumptech.glide.load.resource.gif.GifDrawable as m_2

class MusicSquareBoxComponent(private val openBoxClick: View.OnClickListener?, val animalEnd: () -> Unit) : LegoComponent<MusicSquareBoxComponent.BoxHolder, BoxItem>() {
    companion object {
        /**
         * Payload value for a status change from 1 to 2; each payload in the partial bind is
         * compared against it.
         */
        const val PAYLOAD_STATUS = 1
        const val TAG = "MusicSquareBoxComponent"
    }

    override fun getViewHolder(container: ViewGroup): BoxHolder {
        return BoxHolder(MusicSquareBoxBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    /**
     * A status other than 0, 1 or 2 leaves the icon and label alpha unchanged. The Glide load is
     * skipped when the context is null or not alive, but the alpha is still set.
     */
    private fun showBoxIcon(boxItem: BoxItem, viewHolder: BoxHolder) {
        when (boxItem.status) {
            0 -> {
                viewHolder.itemView.context?.takeIf(Context::isContextAlive)?.let {
                    Glide.with(it)
                }?.load(R.drawable.ic_box_inactive)?.into(viewHolder.binding.boxIcon)
                // Status 0 dims the label to 60% opacity; statuses 1 and 2 restore it to full
                // opacity.
                viewHolder.binding.boxName.alpha = 0.6f
            }

            1 -> {
                viewHolder.itemView.context?.takeIf(Context::isContextAlive)?.let {
                    Glide.with(it)
                }?.load(R.drawable.ic_box_closed)?.into(viewHolder.binding.boxIcon)
                viewHolder.binding.boxName.alpha = 1.0f
            }

            2 -> {
                viewHolder.itemView.context?.takeIf(Context::isContextAlive)?.let {
                    Glide.with(it)
                }?.load(R.drawable.ic_box_opened)?.into(viewHolder.binding.boxIcon)
                viewHolder.binding.boxName.alpha = 1.0f
            }
        }
    }

    /**
     * Example: status 1 to 2 returns 1. Any other change, such as 0 to 1 or 2 to 2, returns null
     * and so carries no payload.
     */
    override fun getChangePayload(oldModel: BoxItem, newModel: BoxItem): Any? {
        if (oldModel.status == 1 && newModel.status == 2) return PAYLOAD_STATUS
        return null
    }

    override fun onBindData(viewHolder: BoxHolder, it: BoxItem) {
        showBoxIcon(it, viewHolder)
        // The item is stored as the icon's tag, so the single shared listener can get it back from
        // the view it receives.
        viewHolder.binding.boxIcon.tag = it
        viewHolder.binding.boxIcon.setOnClickListener(openBoxClick)
        viewHolder.binding.boxName.text = it.name
    }

    override fun onBindData(viewHolder: BoxHolder, model: BoxItem, payloads: List<Any>?) {
        // With no payloads, the base class handles the bind.
        if (payloads.isNullOrEmpty()) {
            super.onBindData(viewHolder, model, payloads)
        } else {
            payloads.forEach {
                if (it == PAYLOAD_STATUS) {
                    val boxIcon = viewHolder.binding.boxIcon
                    // Only the animated drawable is loaded on this path, and no other view in the
                    // holder is updated. The static icon is drawn later, from the animation-end
                    // callback.
                    boxIcon.context?.takeIf(Context::isContextAlive)?.let { context ->
                        Glide.with(context)
                    }?.asDrawable()?.load(R.drawable.anim_box_opening)?.into(BoxIconTarget(boxIcon, this, model, viewHolder))
                }
            }
        }
    }

    /**
     * Glide target tied to one holder and item; it keeps the component so it can reuse showBoxIcon
     * and animalEnd after playback.
     */
    class BoxIconTarget(
        private val view: ImageView,
        private val component: MusicSquareBoxComponent,
        private val item: BoxItem,
        private val holder: BoxHolder
    ) : f_2<Drawable>(view) {
        override fun setResource(resource: Drawable?) {
            resource?.apply {
                view.setImageDrawable(this)
            }
            // A resource that is not a GIF is only displayed. No callback is registered for it, so
            // neither the static redraw nor animalEnd runs.
            if (resource is m_2) {
                resource.apply {
                    // A loop count of 1 plays the GIF a single time, so onAnimationEnd fires after
                    // one pass.
                    setLoopCount(1)
                    start()
                    registerAnimationCallback(object : b_2() {
                        override fun onAnimationEnd(drawable: Drawable?) {
                            // 动画播放完成
                            component.showBoxIcon(item, holder)
                            holder.binding.boxIcon.tag = item
                            component.animalEnd.invoke()
                        }
                    })
                }
            }
        }
    }

    /**
     * Wraps the generated binding; its root becomes the item view.
     */
    class BoxHolder(val binding: MusicSquareBoxBinding) : RecyclerView.ViewHolder(binding.root)
}
