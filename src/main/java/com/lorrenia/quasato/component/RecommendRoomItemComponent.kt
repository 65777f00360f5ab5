/*
 * Binds one overlapping card in a recommended-room strip: a profile image, a mode label and a
 * name, framed by looping ring animations. Each ViewHolder builds its AnimatorSet once when it is
 * constructed. onAttached starts that set and onDetached ends it, so the animation runs only while
 * the item's view is attached. onBindData loads the image, sets the overlap margin, wires the
 * click, and calls onShow at most once per model by flipping the model's isShown flag. Both
 * callbacks are optional and receive the item together with its binding adapter position.
 */
package com.lorrenia.quasato.component

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.LivePartyItem
import com.lorrenia.quasato.shared.resource.R
import recommendbinding.RecommendRoomItemBinding

class RecommendRoomItemComponent(
    val onItemClick: ((LivePartyItem, Int) -> Unit)? = null,
    val onShow: ((LivePartyItem, Int) -> Unit)? = null
) : LegoComponent<RecommendRoomItemComponent.ViewHolder, RecommendRoomItemComponent.RecommendRoomModel>() {

    /**
     * Each getViewHolder call replaces this with the newest holder.
     */
    private var mViewHolder: ViewHolder? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // Inflating against the parent without attaching gives the root layout params of the
        // parent's type; the margin cast in onBindData relies on those params.
        val binding = RecommendRoomItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding, binding.root).also { mViewHolder = it }
    }

    override fun onAttached(holder: ViewHolder) {
        super.onAttached(holder)
        // The isRunning check keeps a reattach from restarting a set that is still playing.
        if (!holder.animatorSet.isRunning) {
            holder.animatorSet.start()
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: RecommendRoomModel) {
        // Glide is asked for a request only when the context is alive; a missing or dead context
        // skips the image load for this bind.
        viewHolder.itemView.context?.takeIf { it.isContextAlive() }
            ?.let { Glide.with(it) } ?.run {
                this.load(model.item.profileImage)?.apply(RequestOptions.bitmapTransform(n_2()))?.p0(LiveR.drawable.avatar_default)?.into(viewHolder.binding.itemCardAvatar)
            }
        // The first card keeps a zero start margin, and each later card gets -23dp so that it
        // overlaps the previous card by 23dp.
        if (viewHolder.bindingAdapterPosition == 0) {
            (viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = ResourceUtils.dpToPx(0)
        } else {
            (viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = ResourceUtils.dpToPx(-23)
        }
        // The listener is replaced on every bind so that it captures the current model; the
        // position is read at click time.
        viewHolder.itemView.setOnDebouncedClick {
            onItemClick?.invoke(model.item, viewHolder.bindingAdapterPosition)
        }
        // isShown lives on the model, so rebinding the same model after a scroll does not repeat
        // onShow, while a new model instance fires it again.
        if (!model.isShown) {
            model.isShown = true
            onShow?.invoke(model.item, viewHolder.bindingAdapterPosition)
        }
        // colorOrDefault is given the default mode color as its fallback, and the mode label and
        // the avatar background share the same tint.
        val tint = ColorStateList.valueOf(ColorUtils.colorOrDefault(model.item.modeColor, ResourceUtils.getColor(R.color.mode_color_default)))
        viewHolder.binding.itemCardMode.backgroundTintList = tint
        viewHolder.binding.itemCardAvatar.backgroundTintList = tint
        viewHolder.binding.itemCardMode.text = model.item.modeName
        // setFallbackLineSpacing exists from API 28; turning it off keeps lines that use
        // fallback-font glyphs from growing taller than the set line height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewHolder.binding.itemCardName.setFallbackLineSpacing(false)
        }
        viewHolder.binding.itemCardName.text = model.item.stageName
    }

    override fun onDetached(holder: ViewHolder) {
        // end() stops the endlessly repeating set when the view leaves the window, before the base
        // class handles the detach.
        holder.animatorSet.end()
        super.onDetached(holder)
    }

    /**
     * Reuses the song model; item and isShown, used above, come from that base class.
     */
    class RecommendRoomModel(item: LivePartyItem) : RecommendSingingSongComponent.RecommendSongModel(item)

    class ViewHolder(val binding: RecommendRoomItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The set is built once per holder at construction, so recycling reuses it and binding
         * never creates animators.
         */
        val animatorSet = with(binding) {
            createRingAnimator(itemCardAvatar, aniRingInner, aniRingOut)
        }

        // The avatar pulses while the inner ring breathes and the outer ring grows and fades out
        private fun createRingAnimator(avatar: View, ringInner: View, ringOuter: View): AnimatorSet {
            // With three keyframes over the cycle, the avatar shrinks to 0.92 at the midpoint and
            // returns to full size at the end.
            val pulseHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.92f, 1f)
            val pulseHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.92f, 1f)
            val animator1 = ObjectAnimator.ofPropertyValuesHolder(avatar, pulseHolder1, pulseHolder2)
            animator1.repeatCount = ValueAnimator.INFINITE
            val ringInnerHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1f)
            val ringInnerHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1f)
            val animator2 = ObjectAnimator.ofPropertyValuesHolder(ringInner, ringInnerHolder1, ringInnerHolder2)
            animator2.repeatCount = ValueAnimator.INFINITE
            // The outer ring scales to 1.05 at the midpoint and to 1.2 at the end. Its five evenly
            // spaced alpha keyframes keep it opaque through the midpoint, drop it to 0.2 at three
            // quarters and reach 0 at the end.
            val ringOuterHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1.2f)
            val ringOuterHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1.2f)
            val ringOuterHolder3 = PropertyValuesHolder.ofFloat("alpha", 1f, 1f, 1f, 0.2f, 0f)
            val animator3 = ObjectAnimator.ofPropertyValuesHolder(ringOuter, ringOuterHolder1, ringOuterHolder2, ringOuterHolder3)
            // Every child repeats without end, so the set never finishes on its own and keeps
            // running until it is ended.
            animator3.repeatCount = ValueAnimator.INFINITE
            return AnimatorSet().apply {
                // A duration set on an AnimatorSet is applied to each child, so one cycle of all
                // three animations lasts 1000 ms.
                duration = 1_000L
                playTogether(animator1, animator2, animator3)
            }
        }
    }
}
