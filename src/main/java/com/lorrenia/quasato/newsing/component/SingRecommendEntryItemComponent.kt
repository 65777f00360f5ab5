/*
 * Shows one shortcut entry with a name, an optional red-point badge and an icon that may rotate
 * through several images. getViewHolder installs a single click listener per holder that reads the
 * entry from holder.model, which onBindData stores, so a click acts on whichever entry was bound
 * last. onAttached starts the icon display, cycling images with a self-reposting Runnable kept in
 * pendingRunnable, and onDetached removes that Runnable so the cycle stops when the view leaves
 * the window. The red point's visibility depends on times kept in AppConfig, which the click
 * handler updates.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageSwitcher
import android.widget.ImageView
import ca0.AppConfig
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.newsing.bean.EntryBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import l41.SingRecommendEntryItemBinding
import x90.CommunityRouter
import x90.DeepLinkRouter

class SingRecommendEntryItemComponent : TraceLegoComponent<SingRecommendEntryItemComponent.ViewHolder, SingRecommendEntryItemComponent.EntryItemModel>() {

    class EntryItemModel(val entry: EntryBean)

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) : BindingModelViewHolder<SingRecommendEntryItemBinding, EntryItemModel>(inflater, container, SingRecommendEntryItemBinding::inflate) {
        /**
         * Set in onAttached when there is more than one icon, so that onDetached can cancel the
         * repeating rotation.
         */
        var pendingRunnable: Runnable? = null
    }

    override fun onViewVisible(holder: ViewHolder, model: EntryItemModel) {
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup)
        // The first image then appears without the switch animation.
        holder.binding.layoutIcon.setAnimateFirstView(false)
        holder.itemView.setOnClickListener {
            // A tap before any model is bound does nothing.
            val entry = holder.model?.entry ?: return@setOnClickListener
            entry.run {
                // An entry with a null key records nothing in AppConfig but still opens its link
                // and is tracked.
                key?.let {
                    if (showRed == true) {
                        AppConfig.markRedPointShown(it, System.currentTimeMillis())
                    }
                    AppConfig.markClicked(it, System.currentTimeMillis())
                }
            }
            // The badge is hidden right away instead of waiting for the next bind.
            holder.binding.viewRedPoint.setGone()

            // The "active_center" entry ignores its own url and opens the link built by
            // CommunityRouter.
            if (entry.key == "active_center") {
                DeepLinkRouter.open(holder.itemView.context, CommunityRouter.buildUrl())
            } else {
                DeepLinkRouter.open(holder.itemView.context, entry.url)
            }
            AnalyticsTracker.track("sing_newsingforyou_functionbutton_click", AnalyticsTracker.EventBuilder().param("functionbutton_name", entry.key))
        }
        return holder
    }

    override fun onAttached(holder: ViewHolder) {
        super.onAttached(holder)
        // ViewSwitcher.reset hides both children and clears the first-animation state, so a reused
        // switcher starts over before new icons load.
        holder.binding.layoutIcon.reset()
        holder.model?.let { model ->
            val icons = model.entry.icons ?: return
            if (icons.size > 1) {
                // Cycles through the icons, waiting wheelTime seconds (2 by default) plus 500 ms between them.
                holder.pendingRunnable = object : Runnable {
                    // n keeps counting and is wrapped by the modulo, so three icons show indices
                    // 0, 1, 2, 0, and so on; with wheelTime 3 the delay is 3 * 1000 + 500 = 3500
                    // ms.
                    private var n = 0
                    override fun run() {
                        showNextImage(holder.binding.layoutIcon, icons.getOrNull(n++ % icons.size))
                        holder.binding.layoutIcon.postDelayed(this, (model.entry.wheelTime ?: 2) * 1000L + 500)
                    }
                }
                // The first call shows an image at once; each run then posts itself on the
                // switcher for the next one.
                holder.pendingRunnable?.run()
            } else {
                showNextImage(holder.binding.layoutIcon, icons.getOrNull(0))
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: EntryItemModel) {
        holder.model = model
        val entry = model.entry
        holder.binding.txtName.text = entry.name
        // With a null key, the badge's visibility is left as the recycled view had it.
        entry.key?.let {
            // The stored value comes from currentTimeMillis and is divided to whole seconds, so
            // 5999 ms becomes 5 and a lastCreatedOn of 6 shows the badge.
            val lastShown = AppConfig.getLastShownTime(it) / 1000
            // The red point shows only for content created after the stored time.
            if (entry.showRed == true && (entry.lastCreatedOn ?: 0L) > lastShown) {
                holder.binding.viewRedPoint.setVisible()
            } else {
                holder.binding.viewRedPoint.setGone()
            }
        }
    }

    override fun onDetached(holder: ViewHolder) {
        // Without this removal, the posted Runnable would keep reposting itself for a view that is
        // off screen.
        holder.binding.layoutIcon.removeCallbacks(holder.pendingRunnable)
        super.onDetached(holder)
    }

    private fun showNextImage(switcher: ImageSwitcher, url: String?) {
        // The load is skipped when the activity is not alive, but showNext still runs, so the
        // switcher flips to whatever its hidden child holds.
        if (switcher.context.isActivityAlive()) {
            // nextView is the hidden child, so the image loads into it before showNext brings it
            // forward.
            Glide.with(switcher).load(url)?.into(switcher.nextView as ImageView)
        }
        switcher.showNext()
    }
}
