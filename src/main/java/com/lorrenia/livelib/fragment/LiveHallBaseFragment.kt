/*
 * Shows one live hall category as a grid of banner and room cards. onViewCreated sets up the
 * adapter, grid, spacing and paging, then creates the presenter from the category id and starts a
 * refresh. The presenter answers through onHallLoaded and onHallFailed, which switch the container
 * between its loading, content, empty and warning states. Subclasses pick the presenter and can
 * change the columns, gaps, report names and empty tip. The presenter exists from onViewCreated to
 * onDestroyView.
 */
package com.lorrenia.livelib.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveHomeBannerBean
import com.lorrenia.livelib.holder.LiveBannerBinder
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.live.model.LiveModel
import hall.LiveHallPresenter
import liveroom.RoomManager
import router.CommunityRouter
import router.DeepLinkRouter
import scene.FeedSource

/**
 * A live hall tab: one category's rooms (and its banner) in a grid, refreshed when the tab is
 * first shown and paged as it is scrolled to the end. Subclasses name the feed by their presenter.
 */
abstract class LiveHallBaseFragment : BaseUshowFragment() {
    /**
     * The id is read from the arguments on each access; without CATEGORY_ID it is 0, and the
     * presenter then gets "0".
     */
    protected val cateId: Int get() = arguments?.getInt("CATEGORY_ID") ?: 0
    protected val enterSource: String get() = arguments?.getString("SOURCE") ?: ""
    protected lateinit var pendingRefresh: ContentContainer
    private var presenter: LiveHallPresenter? = null
    private val adapter = MultiTypeAdapter()
    private var bannerBinder: LiveBannerBinder? = null

    abstract fun createPresenter(categoryID: String): LiveHallPresenter

    open fun getCategoryTag(): String = "live_hall_$cateId"

    open fun getReportPage(): String = "livehotpage"

    open fun shouldShowHeader(): Boolean? = null

    open fun isGlobalStyle(): Boolean = false

    /**
     * In the column count, null counts as not history, because onViewCreated compares the value
     * with true.
     */
    open fun isHistoryStyle(): Boolean? = null

    open fun hasCustomBackground(): Boolean = false

    /** Shown when the category has no rooms. */
    open fun updateTip() {
        pendingRefresh.showEmptyState()
    }

    /**
     * Called for every card, the banner included; the default ignores pos and puts 4dp on each
     * side, so neighbouring cards end up 8dp apart.
     */
    open fun applyItemOffsets(outRect: Rect, pos: Int) {
        val gap = DensityUtils.dp2px(4f)
        outRect.set(gap, gap, gap, gap)
    }

    override fun getSource(): String = enterSource

    override fun getPageTitle(): String = getReportPage()

    /**
     * With the default tag, category 12 reports "live_hall_12".
     */
    override fun getPageParams(): MutableMap<String, Any> = mutableMapOf("category_tag" to getCategoryTag())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.live_hall_base_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pendingRefresh = view.findViewById(R.id.live_hall_container)!!
        if (!hasCustomBackground()) pendingRefresh.setBackgroundColor(ResourceUtils.getColor(R.color.live_hall_background))
        val banner = LiveBannerBinder(this, enterSource).also { bannerBinder = it }
        adapter.register(LiveHomeBannerBean::class.java, banner)
        adapter.register(LiveModel::class.java, RoomBinder())
        // History style wins over global: one column for history, otherwise three for global,
        // otherwise two.
        val span = if (isHistoryStyle() == true) 1 else if (isGlobalStyle()) 3 else 2
        view.findViewById<RecyclerView>(R.id.P).apply {
            layoutManager = GridLayoutManager(context, span).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // A banner row takes every column, so it spans the full width in any style; a
                    // room card takes one.
                    override fun getSpanSize(position: Int): Int =
                        if (this@LiveHallBaseFragment.adapter.items?.getOrNull(position) is LiveHomeBannerBean) span else 1
                }
            }
            adapter = this@LiveHallBaseFragment.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, v: View, parent: RecyclerView, state: RecyclerView.State) {
                    // For a view that is being removed, the position can be
                    // RecyclerView.NO_POSITION (-1), and that value reaches applyItemOffsets
                    // unchanged.
                    applyItemOffsets(outRect, parent.getChildAdapterPosition(v))
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // This check runs on each scroll callback while the bottom is reached, so
                    // loadMore can be called more than once at the same end of the list.
                    if (!rv.canScrollVertically(1)) presenter?.loadMore()
                }
            })
        }
        presenter = createPresenter(cateId.toString())
        pendingRefresh.showLoadingIfHidden()
        presenter?.refresh()
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        if (firstVisible) bannerBinder?.resumeBanner() else bannerBinder?.pauseBanner()
    }

    /** The presenter's rows so far: the first page replaces the list, later pages extend it. */
    fun onHallLoaded(items: List<Any>, refresh: Boolean) {
        if (view == null) return
        // The list is copied and replaces the adapter's list whatever refresh says, so each call
        // must hold every row loaded so far.
        adapter.items = items.toList()
        adapter.notifyDataSetChanged()
        if (items.isEmpty()) updateTip() else pendingRefresh.showContentState()
    }

    fun onHallFailed(message: String?, refresh: Boolean) {
        // Failed later pages are ignored. A failed refresh is also ignored while rows are shown,
        // so the old rows stay on screen.
        if (view == null || !refresh) return
        if (adapter.items.isNullOrEmpty()) pendingRefresh.showWarningMessage(message ?: "")
    }

    override fun onDestroyView() {
        // Once the presenter is destroyed and nulled, loadMore calls through presenter?. do
        // nothing, and the next onViewCreated creates a new presenter.
        presenter?.destroy()
        presenter = null
        super.onDestroyView()
    }

    /** A room card: its cover and name; a tap enters its room with its live (as a live card does) and opens the room. */
    private inner class RoomBinder : BaseItemViewBinder<LiveModel, RoomHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomHolder =
            RoomHolder(inflater.inflate(R.layout.live_hall_room_item, parent, false))

        override fun onBindViewHolder(holder: RoomHolder, item: LiveModel) {
            // The name falls back to the creator's nickname, then to an empty text.
            holder.name.text = item.name ?: item.creator?.getNickName() ?: ""
            // The live photo is used as the cover, falling back to the creator's profile image.
            Glide.with(holder.cover).load(item.live_photo ?: item.creator?.getProfileImage()).centerCrop().into(holder.cover)
            holder.itemView.setOnClickListener {
                // A tap on a room with no creator id does nothing.
                val uid = item.creator?.userID ?: return@setOnClickListener
                // RoomManager.enterRoom is called with the live feed source before the room's link
                // is opened.
                RoomManager.enterRoom(item, FeedSource.LIVE_FEED)
                DeepLinkRouter.open(it.context, CommunityRouter.buildLiveRoomUrl(uid, enterSource, item.live_id))
            }
        }
    }

    private class RoomHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.live_hall_room_cover)
        val name: TextView = view.findViewById(R.id.live_hall_room_name)
    }
}
