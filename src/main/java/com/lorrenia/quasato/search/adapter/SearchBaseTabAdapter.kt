/*
 * Shared base for search tab adapters: it keeps one mixed list of row objects and maps each
 * object's class to a view type, using the isBest flag or sentinel instances for artists, users
 * and topics. It builds and binds the no-content, feedback and native ad rows itself. Any other
 * type goes to the subclass through createOtherViewHolder and bindOtherViewHolder, while
 * replaceResults and appendResults hand typed results to the subclass's replaceItems and
 * appendItems. A feedback bean is first stored by setFeedback and only placed into the list by
 * insertFeedback.
 */
package com.lorrenia.quasato.search.adapter

import adlistener.OnCloseListener as AdCloseListener
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.viewById
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.general.bean.SearchBest
import com.lorrenia.quasato.general.bean.SearchFeedBackBean
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.view.recyclerview.FeedbackViewHolder
import com.lorrenia.quasato.search.bean.SearchFeedback
import com.lorrenia.quasato.search.bean.SearchNoContent
import com.lorrenia.quasato.search.model.SearchBestHeaderViewModel
import com.lorrenia.quasato.search.model.SearchFooterViewModel
import com.lorrenia.quasato.search.viewholder.SearchFeedbackViewHolder
import com.lorrenia.quasato.shared.ad.nativead.view.normal.NormalAdItemView
import com.lorrenia.quasato.trend.bean.TrendNoContentViewModel
import com.lorrenia.starmakerapp.R
import java.util.ArrayList

abstract class SearchBaseTabAdapter<SearchResult> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row; getItems exposes this same instance, so changes made through it
     * need a matching notify call.
     */
    private val items = ArrayList<Any>()
    @SuppressLint("NotifyDataSetChanged")
    fun removeFeedback() {
        feedBack?.run {
            items.remove(this)
        }
        feedBack = null
        notifyDataSetChanged()
    }

    fun insertFeedback() {
        // Places the stored bean one past feedbackPosition when that slot is inside the list,
        // otherwise appends it once; e.g. with the default 10, a 20-item list gets it at index 11
        // and a 5-item list at the end. Only the list changes here; no notify call is made.
        val position = feedbackPosition + 1
        val bean = this.feedBack
        if (bean != null) {
            if (feedbackPosition >= 0 && position < items.size) {
                items.add(position, bean)
            } else {
                if (!items.contains(bean)) {
                    items.add(bean)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFeedback(feedBack: SearchFeedBackBean?, position: Int) {
        // Only records the bean and its anchor index; nothing is shown until insertFeedback runs.
        this.feedBack = feedBack;
        this.feedbackPosition = position
    }

    private fun isLastItemFeedback(): Boolean {
        // last() throws on an empty list, so this needs at least one item.
        return items.last() is SearchFeedback
    }

    interface ItemCallback<T> {
        fun onItem(item: T)
    }

    abstract class ViewHolderDefault(view: View) : RecyclerView.ViewHolder(view)

    class ViewHolderNoContent(view: View) : RecyclerView.ViewHolder(view) {
        private val divider by viewById<View>(R.id.SF)
        private val tvContent by viewById<TextView>(R.id.aF)

        fun getDivider3(): View {
            return divider
        }
    }

    class ViewHolderNativeAd(view: NormalAdItemView) : RecyclerView.ViewHolder(view) {
        private var adView = view

        fun getAdView(): NormalAdItemView {
            return adView
        }
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolderNoContent) {
            // Each branch casts the item at position to the type its holder was created for, which
            // relies on getItemViewType and onCreateViewHolder agreeing.
            val item = items[position] as SearchNoContent
            viewHolder.getDivider3().visibility = if (item.isShowDivider) View.GONE else View.VISIBLE
        } else if (viewHolder is ViewHolderNativeAd) {
            val adView = viewHolder.getAdView()
            adView.onCloseListener = object : AdCloseListener {}
            adView.showAd(items[position] as NativeAdBean)
        } else if (viewHolder is SearchFeedbackViewHolder) {
            val item = items[position] as SearchFeedBackBean
            (viewHolder as FeedbackViewHolder).bindView(item)
        } else {
            bindOtherViewHolder(viewHolder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types 1 to 3 are built here; the native ad row is created in code with a 16 dp icon
        // start margin rather than inflated.
        return if (viewType == noContentViewType) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.We, parent, false)
            ViewHolderNoContent(itemView)
        } else if (viewType == feedbackViewType) {
            SearchFeedbackViewHolder.create(parent)
        } else if (viewType == nativeAdViewType) {
            val nativeAdView = NormalAdItemView(parent.context).apply {
                setIconStartMargin(dpToPx(16))
            }
            ViewHolderNativeAd(nativeAdView)
        } else {
            createOtherViewHolder(parent, viewType)
        }
    }

    fun getItems() = items

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside the list map to type 0 instead of throwing.
        if (position < 0 || position >= itemCount) {
            return unknownViewType
        }

        val data = items[position]

        return when (data) {
            is SearchNoContent -> noContentViewType
            is SearchFeedBackBean -> feedbackViewType
            is NativeAdBean -> nativeAdViewType
            is SearchBest -> bestViewType
            is SearchBestHeaderViewModel -> headerViewType
            is SearchFooterViewModel -> footerViewType
            is TrendNoContentViewModel -> emptyViewType
            is SearchArtist -> {
                // Best artists and users share the best type; the others are matched by equality
                // against the class's HEADER, FOOTER and, for users, EMPTY instances, and anything
                // else falls to type 0.
                if (data.isBest) {
                    bestViewType
                } else {
                    if (data == SearchArtist.HEADER) {
                        return headerViewType
                    }
                    if (data == SearchArtist.FOOTER) {
                        return footerViewType
                    }
                    unknownViewType
                }
            }
            is SearchUser -> {
                if (data.isBest) {
                    return bestViewType
                } else {
                    if (data == SearchUser.HEADER) {
                        return headerViewType
                    }
                    if (data == SearchUser.FOOTER) {
                        return footerViewType
                    }
                    if (data == SearchUser.EMPTY) {
                        return emptyViewType
                    }
                    unknownViewType
                }
            }
            is TopicModel -> {
                // Only the EMPTY topic instance has a view type here; every other topic gets 0.
                if (data == TopicModel.EMPTY) {
                    emptyViewType
                } else {
                    unknownViewType
                }
            }
            else -> {
                unknownViewType
            }
        }
    }

    fun addNoContent() {
        // The new row's flag records whether the list currently ends with a SearchFeedback item.
        items.add(SearchNoContent(isLastItemFeedback()))
    }

    /**
     * Types 0 to 3 stay private to this class, while 4, 6, 7 and 8 are public fields so subclasses
     * can create and bind matching holders.
     */
    private val unknownViewType = 0
    private val noContentViewType = 1
    private val feedbackViewType = 2
    private val nativeAdViewType = 3
    @JvmField
    val bestViewType = 4
    @JvmField
    val headerViewType = 6 //头部
    @JvmField
    val footerViewType = 7
    @JvmField
    val emptyViewType = 8
    @JvmField
    var feedBack: SearchFeedBackBean? = null
    /**
     * Anchor for insertFeedback: the bean lands at this index plus one.
     */
    @JvmField
    var feedbackPosition: Int = 10
    /**
     * These public entry points only delegate to the subclass's abstract replaceItems and
     * appendItems.
     */
    fun replaceResults(data: SearchResult) = replaceItems(data)

    /** Shows [items] in place of the list's results (the tabs' adapters write it under this name). */
    abstract fun replaceItems(items: SearchResult)

    fun bindItemHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun appendResults(results: SearchResult) = appendItems(results)

    /** Adds a further page of [items]. */
    abstract fun appendItems(items: SearchResult)

    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun createOtherViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindOtherViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int)

}
