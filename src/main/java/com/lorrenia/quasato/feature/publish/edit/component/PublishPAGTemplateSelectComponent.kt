/*
 * Renders each PAG template menu entry as a clickable list item with a cover image and a selected
 * state. The component inflates one view holder per item and passes each bound model, together
 * with the click callback given at construction, to the holder's bind method. Binding picks the
 * cover source from the model's type. Type 1 shows a bundled default cover. Any other type loads
 * the model's cover URL through Glide into a custom target, which hides or shows a separate
 * placeholder view as the load progresses.
 */
package com.lorrenia.quasato.feature.publish.edit.component

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.pag.PAGTemplateMenu
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import databinding.PublishPagTemplateItemBinding
import com.bumptech.glide.request.target.DrawableImageViewTarget as DrawableViewTarget
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as RoundCornerTransform

class PublishPAGTemplateSelectComponent(private val itemClick: (PAGTemplateMenu) -> Unit) :
    LegoComponent<PublishPAGTemplateSelectComponent.ViewHolder, PAGTemplateMenu>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // Passing the parent with attachToRoot false gives the item the parent's layout params,
        // while the list itself attaches the view.
        val binding = PublishPagTemplateItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: PAGTemplateMenu) {
        viewHolder.bind(model, itemClick)
    }

    class ViewHolder(binding: PublishPagTemplateItemBinding) :
        BindingViewHolder<PublishPagTemplateItemBinding>(binding) {

        // Shows the placeholder view only while the cover is cleared
        private val coverTarget = binding.cover.run {
            // Each override calls the base target first, so the cover image view still gets
            // Glide's drawable before the overlay visibility is changed.
            object : DrawableViewTarget(this) {
                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                    binding.placeholder.visibility = View.VISIBLE
                }

                /**
                 * Once a load starts, Glide draws its own placeholder drawable in the cover, so
                 * the separate placeholder view is hidden for loading, failure and success alike.
                 */
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    binding.placeholder.visibility = View.GONE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    binding.placeholder.visibility = View.GONE
                }

                override fun setResource(resource: Drawable?) {
                    super.setResource(resource)
                    binding.placeholder.visibility = View.GONE
                }
            }
        }

        private fun loadCover(cover:String?){
            val coverView = binding.cover
            // When the context is no longer alive, Glide.with is never called and the null-safe
            // chain skips the whole request.
            val requestManager = if (coverView.context.isContextAlive()) Glide.with(coverView) else null
            requestManager?.asDrawable()
                ?.load(cover)
                ?.transform(RoundCornerTransform(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(0f), RoundCornerTransform.CornerType.ALL))
                ?.placeholder(R.drawable.pag_template_cover_placeholder)
                ?.into(coverTarget)
        }

        fun bind(model: PAGTemplateMenu, itemClick: (PAGTemplateMenu) -> Unit) {
            // The listener is replaced on every bind, so a recycled holder reports the model it
            // currently shows.
            binding.root.setOnDebouncedClick {
                itemClick(model)
            }
            // Type 1 loads the bundled default cover straight into the image view, without the
            // rounded transform or coverTarget.
            if(model.type==1){
                val coverView = binding.cover
                val requestManager = if (coverView.context.isContextAlive()) Glide.with(coverView) else null
                requestManager?.asDrawable()?.load(R.drawable.pag_template_default_cover)?.into(binding.cover)
            }else{
                loadCover(model.coverUrl)
            }
            // Set on every bind so a recycled view does not keep the previous item's selection.
            binding.cover.isSelected = model.selected
        }
    }
}
