/*
 * Shows native ads as rows of a multi-type recycler list. Each row view comes from AdViewFactory.
 * It is given full-width, wrap-content layout params with 16dp start and end margins and the
 * binder's icon start margin, then wrapped in the inner ViewHolder. Binding passes the bean to the
 * view's showAd and then records the bean's ad unit id in a set kept per binder.
 */
package com.lorrenia.quasato.feature.sing.binder

import adlistener.OnCloseListener
import adview.AdViewFactory
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.adinterface.INormalAdItemView
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder

class SingNativeAdBinder(
    private var context: Context,
    private var adCloseListener: AdCloseListener? = null,
    private val startMargin: Int = 0
) : BaseItemViewBinder<NativeAdBean, SingNativeAdBinder.ViewHolder>() {

    /**
     * Holds the ad unit ids this binder instance has bound; being a set, it keeps one entry per id
     * however often rows rebind.
     */
    private val shownAdUnitIds: HashSet<String> = HashSet()
    override fun bindItem(holder: ViewHolder, item: NativeAdBean) {
        holder.getAdItemView().showAd(item)

        markAdUnitShown(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The view is built from the parent's context, not from the context given to the
        // constructor.
        val adItemView = AdViewFactory.createAdItemView(parent.getContext()).also {
            it.setIconStartMargin(startMargin)
            it.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // ResourceUtils.dp converts 16 to pixels for the current density, so the side gap
                // stays the same physical size on every screen.
                marginStart = ResourceUtils.dp(16)
                marginEnd = ResourceUtils.dp(16)
            }
        }
        return ViewHolder(adItemView)
    }


    /**
     * Binding the same unit twice leaves the set unchanged, so repeated binds add no entries.
     */
    private fun markAdUnitShown(adData: NativeAdBean) {
        if (!shownAdUnitIds.contains(adData.adUnitId)) {
            shownAdUnitIds.add(adData.adUnitId)
        }
    }

    /**
     * Inner class, so each holder belongs to the binder instance that created it.
     */
    inner class ViewHolder(private var adItemView: INormalAdItemView) :
        RecyclerView.ViewHolder(adItemView) {
        init {
            adItemView.onCloseListener = object : OnCloseListener {
            }
        }

        fun getAdItemView(): INormalAdItemView = adItemView
    }

    interface AdCloseListener

}
