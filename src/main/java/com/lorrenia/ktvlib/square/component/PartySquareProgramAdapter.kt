/*
 * Binds a programme card. The card shows a rounded, center-cropped background (the mirrored image
 * under right-to-left layout), a title, a people count, and a flipper of ProgrammeListView pages
 * holding up to two programmes each. Clicking the card opens its action URL through DeeplinkRouter
 * and logs a click and a show event. Each bind also logs a show event, so rebinding the same card
 * logs it again.
 */
package com.lorrenia.ktvlib.square.component

import adapter.ViewHolderDelegate
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as y_2
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.ProgrammeListView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onDebounceClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareProgramEntry
import drawable.AnimatedDrawable
import analytics.AnalyticsTracker
import target.ImageResourceTarget
import image.ImageLoader
import databinding.PartySquareProgramBinding

class PartySquareProgramAdapter :
    ViewHolderDelegate<PartySquareProgramAdapter.ProgramViewHolder, PartySquareProgramEntry>() {

    /**
     * Replaced by each holder createViewHolder makes, so it refers only to the newest one.
     */
    private var lastViewHolder: ProgramViewHolder? = null
    /**
     * The flipper auto-starts only when the count of programmes is strictly greater than this.
     */
    private val autoStartThreshold = 2

    override fun createViewHolder(viewGroup: ViewGroup): ProgramViewHolder {
        val binding = PartySquareProgramBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ProgramViewHolder(binding, binding.root).also {
            lastViewHolder = it
        }
    }

    override fun onBindViewHolder(viewHolder: ProgramViewHolder, model: PartySquareProgramEntry) {

        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // image.
        val radius = ResourceUtils.getDimensionPixelSize(R.dimen.I)
        ImageLoader.with(viewHolder.itemView)
            .load(if (ResourceUtils.isRtl()) model.backgroundMirror else model.background)
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), y_2(radius))
            .into(object : ImageResourceTarget<Drawable>(viewHolder.binding.ivBackground) {
                // A null drawable is ignored and leaves the view unchanged. Animated drawables are
                // started here, because only setting them would show a still frame.
                override fun setResource(placeholder: Drawable?) {
                    placeholder?.let {
                        viewHolder.binding.ivBackground.setImageDrawable(it)
                        if (it is AnimatedDrawable) {
                            (it as AnimatedDrawable).start()
                        }
                    }
                }
            })
        viewHolder.binding.tvTitle.text = model.title
        bindPrograms(viewHolder, model)
        viewHolder.binding.tvPeopleCount.text = model.peopleCount.toString()
        // Set again on every bind so the handler captures the current model's actionUrl instead of
        // the one from an earlier bind.
        viewHolder.binding.roomBg.onDebounceClick {
            DeeplinkRouter.open(viewHolder.itemView.context, model.actionUrl)
            AnalyticsTracker.getInstance()
                .logClick("home_party_recommend", "programme", null, null)
            AnalyticsTracker.getInstance()
                .logShow("programme", null, null, null)
        }
        AnalyticsTracker.getInstance()
            .logShow("home_party_recommend", "programme", null, null)
    }

    /**
     * 展示节目列表
     */
    fun bindPrograms(viewHolder: ProgramViewHolder, model: PartySquareProgramEntry) {
        // Clearing is required because holders are reused; without it, pages from the previous
        // model would stay in front of the new ones.
        viewHolder.binding.programFlipper.removeAllViews()
        model.programList?.forEachIndexed { index, it ->
            if (index % 2 == 0) {
                val programmeListView = ProgrammeListView(viewHolder.itemView.context)
                // subList's end is exclusive. A pair is taken only when index+1 exists; otherwise
                // the last odd item gets a page of its own.
                if (index + 1 < (model.programList?.size ?: 0))
                    model.programList?.subList(index, index + 2)?.let {
                        programmeListView.setData(it)
                    }
                else
                    model.programList?.subList(index, index + 1)?.let {
                        programmeListView.setData(it)
                    }
                viewHolder.binding.programFlipper.addView(programmeListView)
            }
        }
        // Two programmes make one page with no auto-start. Three make two pages and start
        // flipping.
        viewHolder.binding.programFlipper.isAutoStart = (model.programList?.size ?: 0) > autoStartThreshold
    }


    class ProgramViewHolder(val binding: PartySquareProgramBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)

}
