/*
 * Shows up to two tappable identity entries, each an icon with an optional PAG animation. bindData
 * shows or hides the container depending on whether the list is empty. It binds the first item to
 * the start slot and the second to the end slot, and a missing item hides its icon. Each bound
 * entry logs a show event and loads its icon. If it has a non-empty PAG path, it also registers a
 * PagCacheManager callback that reveals and plays the animation. Callbacks are recorded with their
 * paths so detaching can unregister them before both PAG caches are freed.
 */
package com.lorrenia.live.module.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.live.model.IdentityEntryBeanItem
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.IdentityEntryBinding
import imageloader.ImageLoader
import org.libpag.PAGFile
import pag.PagCacheManager
import router.DeepLinkRouter

class IdentityEntryView(
    val mContext: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Holds the two views of one slot; on load success it reveals the PAG view, sets the file on
     * it and starts playback.
     */
    class PagLoadCallback(
        private val pagView: PagAnimView,
        private val imageView: ImageView
    ) : PagCacheManager.PagLoadListener {

        override fun onLoadSuccess(pagFile: PAGFile) {
            pagView.visibility = View.VISIBLE
            pagView.setComposition(pagFile)
            pagView.play()
            ImageLoader.loadImage(imageView, "")
        }
    }

    private val binding = IdentityEntryBinding.inflate(LayoutInflater.from(context), this, true)

    // 用于绑定的pag，在detach时接触绑定
    private val pagCallbacks = mutableListOf<Pair<String, PagCacheManager.PagLoadListener>>()

    private fun bindEntry(item: IdentityEntryBeanItem?, view: ImageView, pagView: PagAnimView, from: Int) {
        if (item == null) {
            view.visibility = View.GONE
            return
        }
        AnalyticsTracker.track("common_giftpage_entry_show", AnalyticsTracker.Params().apply {
            put("information", item.information)
        })
        ImageLoader.loadImage(view, item.icon)
        // The PAG view stays hidden until its file loads, so a slot with no PAG path shows only
        // the static icon.
        pagView.visibility = View.GONE
        item.iconPag?.let {
            if (it.isNotEmpty()) {
                val callback = PagLoadCallback(pagView, view)
                // The stored key is the same path passed to loadPag, so removeListener in
                // onDetachedFromWindow matches this exact registration.
                pagCallbacks.add((item.iconPag ?: "") to callback)
                PagCacheManager.loadPag(item.iconPag ?: "", callback)
            }
        }
        // A tap passes the slot's from value to onEntryClick, which routes the deep link and logs
        // a click event.
        view.setOnDebouncedClick {
            onEntryClick(from, item)
        }
    }

    private fun onEntryClick(from: Int, item: IdentityEntryBeanItem) {
        // A from value of 1 routes the deep link without a context; any other value opens it with
        // this view's context.
        if (from == 1) {
            DeepLinkRouter.route(item.deeplink)
        } else {
            DeepLinkRouter.open(mContext, item.deeplink)
        }
        AnalyticsTracker.track("common_giftpage_entry_click", AnalyticsTracker.Params().apply {
            put("information", item.information)
        })
    }

    fun bindData(dataList: List<IdentityEntryBeanItem>, from: Int) {
        // An empty list hides the whole container. With one item, only the start slot is filled
        // and the end slot's icon is hidden.
        binding.layoutIdentityEntry.visibility = if (dataList.isNotEmpty()) View.VISIBLE else View.GONE
        bindEntry(dataList.getOrNull(0), binding.ivIdentityStart, binding.pagIdentityStart, from)
        bindEntry(dataList.getOrNull(1), binding.ivIdentityEnd, binding.pagIdentityEnd, from)
    }

    override fun onDetachedFromWindow() {
        // Every recorded listener is unregistered before the caches are freed, and super runs
        // last.
        for (pair in pagCallbacks) {
            PagCacheManager.removeListener(pair.first, pair.second)
        }
        binding.pagIdentityStart.freeCache()
        binding.pagIdentityEnd.freeCache()
        super.onDetachedFromWindow()
    }

}
