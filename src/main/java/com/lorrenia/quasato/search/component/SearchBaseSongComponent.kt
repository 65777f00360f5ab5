/*
 * List component for song search results. It wires a debounced row click, a sing button, and, for
 * song search types only, add-to-list and live-order icons to a SongListener. onBindData tags the
 * item view, the sing button and the add icon with the model, and each handler reads its model
 * back from one of these tags. onViewVisible reports each song once through the isShow flag.
 * Ordering a song shows a toast, refreshes the holder's free icon, posts a
 * LiveSongOrderSuccessEvent and logs an analytics event.
 */
package com.lorrenia.quasato.search.component

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import songhelper.SongHelper
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.online.event.LiveSongOrderSuccessEvent
import com.lorrenia.quasato.search.model.SearchBaseSongModel
import com.lorrenia.quasato.search.viewholder.SearchSongViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import debounce.ClickDebouncer
import appevent.AppEventBus
import searchtype.SearchTypes
import searchsession.SearchSessionUtils

/**
 * 歌曲
 */
abstract class SearchBaseSongComponent<VH : SearchSongViewHolder, VM : SearchBaseSongModel>(var listener: SongListener,
                                                                                            var keyWord: String?,
                                                                                            val searchType: Int, val searchSource: String) : TraceLegoComponent<VH, VM>() {


    override fun getViewHolder(parent: ViewGroup): VH {
        val holder = createViewHolder(parent)
        holder.itemView.setOnClickListener {
            // Debounced taps return before the tag lookup, so the listener never sees them.
            if (ClickDebouncer.isFastClick()) {
                return@setOnClickListener
            }
            getTagModelByKey(it, R.id.tag_search_model)?.let {
                it.value.let {
                    listener.onItemClick(it)
                }
            }
        }
        holder.btSing.setListener(object : QuasaToButton.Listener {
            override fun onClick(view: View) {
                // The model is read from the sing button's own tag, which only works because
                // onBindData also sets that tag on btSing.
                getTagModelByKey(view, R.id.tag_search_model)?.let {
                    it.value.let {
                        listener.onButtonClick(it)
                    }
                }
            }
        })
        // This enlarges the order icon's touch area beyond its visible bounds. It is applied for
        // every search type, even though the click listener below is only set for song searches.
        holder.ivOrderSong.extendTouchDelegate(dp(2), dp(4))
        // For other search types the add and order icons get no click listener from this
        // component.
        if (SearchTypes.isSongSearch(searchType)) {
            holder.ivAddSong.setOnClickListener {
                // The add and order handlers read the item view's tag, so they do not depend on
                // any tag on the icons themselves.
                getTagModelByKey(holder.itemView, R.id.tag_search_model)?.let {
                    // adapterPosition is RecyclerView.NO_POSITION (-1) if the holder is not
                    // currently bound to a position.
                    listener.onAddList(it.value, holder.adapterPosition)
                }
            }
            holder.ivOrderSong.setOnClickListener {
                getTagModelByKey(holder.itemView, R.id.tag_search_model)?.let {
                    // The order is handled first and logged afterwards. Both steps use the same
                    // bean.
                    handleLiveSongOrder(it.value, holder)
                    //上报点歌
                    AnalyticsTracker2.logEvent("search_searchresultpage_others_click",
                        AnalyticsTracker2.EventBuilder()
                            .put("search_source", searchSource)
                            .put("tab_type", "all")
                            .put("index", holder.bindingAdapterPosition.toString())
                            .put("key_words", keyWord.toString())
                            .put("click_type", "item_click")
                            .put("r_info",it.value.rInfo)
                            .put("search_key", "${keyWord}_${SearchSessionUtils.getSessionId()}")
                            .putBoolean("is_bestmatch", it.value.isBestMatch)
                            .put("id", it.value.id)
                            .put("id_type", "song"))
                }
            }
        }
        return holder
    }

    /**
     * 处理直播间点歌事件
     * @param item 歌曲Bean
     * @param holder ViewHolder
     */
    private fun handleLiveSongOrder(item: SearchSong, holder: VH) {
        // The toast appears only for non-empty text. The event is posted either way, carrying the
        // possibly null text.
        val orderText = SongHelper.getLiveOrderText(item)
        if (!TextUtils.isEmpty(orderText)) {
            ToastUtils.show(orderText!!)
        }
        holder.updateFreeIcon(item)
        AppEventBus.getDefault().post(LiveSongOrderSuccessEvent(item.id, orderText, true))
    }

    abstract fun createViewHolder(parent: ViewGroup): VH


    override fun onViewVisible(holder: VH, model: VM) {
        if (model.value.isShow) {
            return
        }
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val itemHeight = holder.itemView.height

        // Example: an item 200 px tall at window y 300, with a screen bottom of 1000, ends at 500
        // and passes the second test.
        if (location[1] < ScreenUtils.getScreenTop() || location[1] + itemHeight < ScreenUtils.getScreenBottom()) {
            model.value.isShow = true
            model.value.let {
                listener.onItemVisible(it)
            }
        }
    }

    override fun onBindData(holder: VH, model: VM) {
        holder.itemView.setTag(R.id.tag_search_model, model)
        // btSing and ivAddSong are tagged as well, because the sing handler reads its own view's
        // tag. ivOrderSong is not tagged, since its handler reads from itemView.
        holder.btSing.setTag(R.id.tag_search_model, model)
        holder.ivAddSong.setTag(R.id.tag_search_model, model)
        holder.bindData(model, keyWord, searchType)
    }


    @Suppress("UNCHECKED_CAST")
    private fun getTagModelByKey(view: View, key: Int): VM? {
        return view.getTag(key) as VM?
    }

    interface SongListener {
        fun onItemClick(item: SearchSong)
        fun onButtonClick(item: SearchSong)
        fun onItemVisible(item: SearchSong)
        fun onAddList(item: SearchSong, position: Int)
    }
}
