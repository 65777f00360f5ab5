/*
 * Provides a three-page input panel with an emoji grid, a GIF grid and a heart GIF grid. It writes
 * emoji into an attached RichEditText and passes GIF taps on to a listener. A ViewPager2 adapter
 * creates and binds each page by position, tab buttons jump to pages, and TabHighlightListener
 * marks the active tab. The two GIF pages load on background coroutines whose Jobs are kept in
 * fields, so a reload or detach can cancel the previous load. The owner can set editView,
 * inputLengthLimit, onGifClickListener and logPage after construction, because they are read only
 * when a click happens.
 */
package com.lorrenia.quasato.general.comment

import analytics.AnalyticsTracker
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import binder.EmojiItemBinder
import binder.GifItemBinder
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.view.RichEditText
import com.lorrenia.quasato.general.view.replaceSelection
import emoji.EmojiSource
import heartgif.HeartGifCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network2.ApiServiceHolder

class EmojiPanelView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Target of emoji inserts and of the simulated delete key; while it is null, both do nothing.
     */
    var editView: RichEditText? = null
    /**
     * Upper bound on the current text length plus the tapped emoji's length.
     */
    var inputLengthLimit = 500
    var onGifClickListener: GifItemBinder.OnGifClickListener? = null
    var logPage = ""
    /**
     * Kept so that a retry or a detach can cancel a request that is still running.
     */
    private var bottomGifJob: Job? = null
    private var heartGifJob: Job? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Inflation must happen before setupPager, which looks up the tabs and the pager by id.
        inflate(context, R.layout.view_emoji_panel, this)
        setupPager()
    }

    private fun setupPager() {
        val tabHeart = findViewById<View>(R.id.btn_heart)
        val tabGif = findViewById<View>(R.id.btn_gif)
        val tabEmoji = findViewById<View>(R.id.btn_emoji)
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = object : RecyclerView.Adapter<PanelViewHolder>() {
            // Using the position as the view type gives each page its own holder type, so
            // onCreateViewHolder builds a different view per page and one page's view is never
            // reused for another.
            override fun getItemViewType(position: Int): Int = position

            override fun getItemCount(): Int = 3

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanelViewHolder {
                return when (viewType) {
                    // The emoji page is a bare full-size RecyclerView (-1 is MATCH_PARENT), and
                    // bindEmojiPage depends on itemView being exactly that RecyclerView.
                    0 -> PanelViewHolder(RecyclerView(context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) })
                    // The root of each GIF layout must be a ContentContainer, because the bind
                    // methods cast itemView to it and silently skip binding if the cast fails.
                    1 -> PanelViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_emoji_gif_panel, parent, false))
                    2 -> PanelViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_emoji_heart_panel, parent, false))
                    else -> PanelViewHolder(View(context))
                }
            }

            override fun onBindViewHolder(holder: PanelViewHolder, position: Int) {
                when (position) {
                    0 -> bindEmojiPage(holder)
                    1 -> bindGifPage(holder)
                    2 -> bindHeartGifPage(holder)
                }
            }

        }

        pager.registerOnPageChangeCallback(TabHighlightListener(tabHeart, tabGif, tabEmoji))
        // These page indices must match the positions in onBindViewHolder: 0 is emoji, 1 is GIF
        // and 2 is heart.
        tabHeart.setOnClickListener {
            pager.currentItem = 2
        }
        tabGif.setOnClickListener {
            pager.currentItem = 1
        }
        tabEmoji.setOnClickListener {
            pager.currentItem = 0
        }
        // Simulates a press and release of the delete key on the input field
        findViewById<View>(R.id.iv_key_del).setOnClickListener {
            editView?.onKeyDown(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            editView?.onKeyUp(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        }
    }

    private fun bindEmojiPage(holder: PanelViewHolder) {
        val recyclerView = holder.itemView as? RecyclerView ?: return
        recyclerView.layoutManager = GridLayoutManager(context, 7)
        val adapter = LegoAdapter()
        adapter.B(EmojiItemBinder(object : EmojiItemBinder.Listener {
            override fun onEmojiClick(text: CharSequence) {
                val editView = editView ?: return
                editView.requestFocus()
                // With a limit of 500 and 499 characters already present, a 2-character emoji
                // gives 501 and is dropped. With 498 characters present it gives exactly 500 and
                // is inserted.
                if (inputLengthLimit < text.length + editView.length()) return
                editView.replaceSelection(text.toString())
                // Tracked only after an insert has actually happened.
                AnalyticsTracker.instance().track(logPage, "comment_emoji", null, null)
            }
        }))
        adapter.u(EmojiSource.emojis().map { EmojiItemBinder.EmojiItem(it) })
        recyclerView.adapter = adapter
    }

    private fun bindGifPage(holder: PanelViewHolder) {
        val stateLayout = holder.itemView as? ContentContainer ?: return
        val recyclerView = stateLayout.findViewById<RecyclerView>(R.id.gif_autoloop)
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        val adapter = LegoAdapter()
        adapter.B(GifItemBinder(object : GifItemBinder.OnGifClickListener {
            override fun onGifClick(gifItem: ChatGifBean, gifId: String?) {
                onGifClickListener?.onGifClick(gifItem, gifId)
            }
        }))
        recyclerView.adapter = adapter
        // Tapping the warning retries the same request into the same adapter.
        stateLayout.setWarningClickListener {
            loadBottomGif(adapter, stateLayout)
        }
        loadBottomGif(adapter, stateLayout)
    }

    private fun loadBottomGif(adapter: LegoAdapter, stateLayout: ContentContainer) {
        // Cancelling first stops a slow earlier response from overwriting the result of a retry.
        bottomGifJob?.cancel()
        bottomGifJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                // execute() blocks the calling thread, which is why the coroutine runs on
                // Dispatchers.IO.
                val response = ApiServiceHolder.getApiService().getChatBottomGif().execute()
                val body = response.body()
                // The adapter and the state layout are touched only on the main thread.
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        // A successful response with no body or no items still shows the content
                        // state, with an empty list.
                        adapter.u(body?.let { body.items?.map { GifItemBinder.GifItem(it, body.watermarkUrl) } } ?: emptyList())
                        stateLayout.showContentState()
                    } else {
                        stateLayout.showWarningOnly()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    stateLayout.showWarningOnly()
                }
            }
        }
    }

    private fun bindHeartGifPage(holder: PanelViewHolder) {
        val stateLayout = holder.itemView as? ContentContainer ?: return
        val recyclerView = stateLayout.findViewById<RecyclerView>(R.id.gif_heart)
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        val adapter = LegoAdapter()
        adapter.B(GifItemBinder(object : GifItemBinder.OnGifClickListener {
            override fun onGifClick(gifItem: ChatGifBean, gifId: String?) {
                onGifClickListener?.onGifClick(gifItem, gifId)
            }
        }))
        recyclerView.adapter = adapter
        stateLayout.setWarningClickListener {
            loadHeartGif(adapter, stateLayout)
        }
        loadHeartGif(adapter, stateLayout)
    }


    private fun loadHeartGif(adapter: LegoAdapter, stateLayout: ContentContainer) {
        heartGifJob?.cancel()
        heartGifJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                // The cache is refreshed only when it holds nothing, so once it is filled, later
                // loads and retries reuse it without a request.
                if (HeartGifCache.gifs.isNullOrEmpty()) {
                    HeartGifCache.refresh()
                }
                val gifs = HeartGifCache.gifs
                withContext(Dispatchers.Main) {
                    // If the cache is still empty after the refresh, that counts as a failure and
                    // shows the warning.
                    if (!gifs.isNullOrEmpty()) {
                        adapter.u(gifs.map { GifItemBinder.GifItem(it, "") })
                        stateLayout.showContentState()
                    } else {
                        stateLayout.showWarningOnly()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    stateLayout.showWarningOnly()
                }
            }
        }
    }

    /**
     * Stops pending loads so they do not keep updating this view's pages after it leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        bottomGifJob?.cancel()
        heartGifJob?.cancel()
        super.onDetachedFromWindow()
    }

    private class PanelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
