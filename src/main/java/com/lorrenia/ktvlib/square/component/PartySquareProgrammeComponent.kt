/*
 * Shows one party-square programme entry as a list cell: the cell's layout is inflated, a cover
 * image is loaded into it, title and people count are filled in, a flipper of programme pages is
 * rebuilt, and taps are routed to the entry's action URL. The constructor flag isDoubleTab sets
 * three things: a square 1:1 cover, one programme per flipper page instead of two, and a lower
 * threshold for auto-start. A null flag counts as false. getViewHolder creates the holder that
 * onBindData and handleMarqueeData later fill, and mViewHolder keeps the most recently created
 * one.
 */
package com.lorrenia.ktvlib.square.component

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.ProgramContentSingleView
import com.lorrenia.ktvlib.view.ProgramContentView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareProgramEntry
import databinding.ProgrammeBinding
import drawable.AnimatedImageDrawable
import router.DeepLinkRouter
import target.ImageTarget

class PartySquareProgrammeComponent(private val isDoubleTab: Boolean? = false) : LegoComponent<PartySquareProgrammeComponent.ViewHolder, PartySquareProgramEntry>() {

    private var mViewHolder: ViewHolder? = null

    /**
     * Two jobs: programmes per flipper page when not in double-tab mode, and the list size the
     * list must exceed before the flipper auto-starts.
     */
    private val MARQUEE_VIEW_AUTO_SIZE = 2

    class ViewHolder(val binding: ProgrammeBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Draws into the holder's roomCover rather than the view handed to the superclass; a null
     * resource is ignored, and an animated drawable is started once set.
     */
    class ProgrammeImageTarget(val holder: ViewHolder, imageView: ImageView) : ImageTarget<Drawable?>(imageView) {
        override fun setResource(resource: Drawable?) {
            resource?.let {
                holder.binding.roomCover.setImageDrawable(resource)
                if (it is AnimatedImageDrawable) {
                    it.start()
                }
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val vsProgrammeBinding = ProgrammeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (isDoubleTab == true) {
            vsProgrammeBinding.roomCover.run {
                // The cast requires roomCover to sit inside a ConstraintLayout; anything else
                // throws at inflation time.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = "1:1"
                }
            }
        }
        return ViewHolder(vsProgrammeBinding, vsProgrammeBinding.root).apply {
            mViewHolder = this
        }
    }

    override fun onBindData(holder: ViewHolder, data: PartySquareProgramEntry) {
        val radius = ResourceUtils.dimenPx(R.dimen.R)
        // If the context is not valid, the chain becomes null and no image load starts. Under RTL
        // the mirrored background URL is used.
        var requestBuilder = when {
            holder.itemView.context.isContextValid() -> Glide.with(holder.itemView)
            else -> null
        }?.load(if (ResourceUtils.isRtl()) data.backgroundMirror else data.background)
            ?.I0(
                    l_2(),
                    g0_2(radius)
            )
        requestBuilder?.into(ProgrammeImageTarget(holder, holder.binding.roomCover))
        holder.binding.title.text = data.title
        handleMarqueeData(holder, data)

        holder.binding.peopleCount.text = "${data.peopleCount}"
        // The click is debounced and routes the entry's actionUrl through the deep-link router
        // using the cell's context.
        holder.binding.roomBg.setOnDebouncedClick {
            DeepLinkRouter.route(holder.itemView.context, data.actionUrl)
        }
    }

    fun handleMarqueeData(holder: ViewHolder, data: PartySquareProgramEntry) {
        // Holders are recycled, so earlier pages are cleared first; otherwise each bind would
        // stack more pages onto the flipper.
        holder.binding.flipper.removeAllViews()
        data.programList?.forEachIndexed { index, _ ->
            val mIndex = index + 1
            // Only even indices start a new page in pair mode; odd indices were already placed as
            // the second item of the page before.
            val realIndex = (index % MARQUEE_VIEW_AUTO_SIZE)
            if (isDoubleTab == true) {
                val view = ProgramContentSingleView(holder.itemView.context)
                data.programList?.get(index)?.also {
                    view.setData(it)
                }
                holder.binding.flipper.addView(view)
            } else if (realIndex == 0) {
                // Each page shows a pair of programmes; the last page may hold a single one
                val view = ProgramContentView(holder.itemView.context)
                // If the list has a next item, the page takes two, else only the last one. Example
                // with 5 items: indices 0, 2 and 4 give subLists (0,2), (2,4) and (4,5).
                if (mIndex < data.programList?.size ?: 0) {
                    data.programList?.subList(index, index + 2)?.let {
                        view.setData(it)
                    }
                } else {
                    data.programList?.subList(index, mIndex)?.let {
                        view.setData(it)
                    }
                }
                holder.binding.flipper.addView(view)
            }


        }

        // Elvis binds tighter than '>', so a null list counts as 0 and never auto-starts. Example:
        // 3 items without double-tab gives 3 > 2, so two pages rotate.
        holder.binding.flipper.isAutoStart = data.programList?.size ?: 0 > (if (isDoubleTab == true) 1 else MARQUEE_VIEW_AUTO_SIZE)
    }
}
