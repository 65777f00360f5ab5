/*
 * Builds a list with row binders for song, shared, favourite, collab and post entities, then
 * creates the tab's presenter from the arguments and loads the first page. The presenter answers
 * through the viewer methods. showData replaces the rows, the state methods show a text only while
 * the list is empty, and setHasMore gates the scroll listener's load-more calls. needRefresh lets
 * a page that was hidden reload when it resumes.
 */
package com.lorrenia.quasato.profile

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.general.bean.TabBean
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.profile.binder.CollabItemBinder
import com.lorrenia.quasato.profile.binder.FavoriteBinder
import com.lorrenia.quasato.profile.binder.ListItemBinder
import com.lorrenia.quasato.profile.binder.PostItemBinder
import com.lorrenia.quasato.profile.binder.SharedBinder
import com.lorrenia.quasato.profile.binder.SongItemBinder
import com.lorrenia.quasato.profile.entity.CollabEntity
import com.lorrenia.quasato.profile.entity.FavoriteEntity
import com.lorrenia.quasato.profile.entity.PostEntity
import com.lorrenia.quasato.profile.entity.SharedEntity
import com.lorrenia.quasato.profile.entity.SongEntity
import com.lorrenia.quasato.profile.presenter.TabDetailPresenter
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailModel
import com.melodi.android.melodi.R
import contract.TabDetailViewer

/**
 * One tab of a profile's products (or a user's collabs list): the works its tab's URL lists, a page
 * at a time through [TabDetailPresenter]. Song, post, collab, shared and favourite rows have built row binders so far.
 */
class DetailFragment : BaseFragment(), TabDetailViewer {
    /** Set by the products page when its tabs change while this page is not the current one. */
    var needRefresh = false
    private var presenter: TabDetailPresenter? = null
    /**
     * Shared with the adapter, so replacing its contents and notifying the adapter is how new rows
     * appear.
     */
    private val items = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Updated by the presenter; while false, reaching the bottom loads nothing.
     */
    private var hasMore = false
    private var emptyView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_products_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val listener = object : ListItemBinder.OnItemClickListener {
            // Taps on rows do nothing here.
            override fun onItemClick(view: View?, item: Any?) {}
        }
        // The page name comes from the arguments and is empty when absent.
        adapter.register(SongEntity::class.java, SongItemBinder(listener, args.getString(KEY_PAGE) ?: "", sourceName ?: ""))
        adapter.register(SharedEntity::class.java, SharedBinder(listener))
        adapter.register(FavoriteEntity::class.java, FavoriteBinder(listener))
        adapter.register(CollabEntity::class.java, CollabItemBinder(listener))
        adapter.register(PostEntity::class.java, PostItemBinder(listener))
        emptyView = view.findViewById(R.id.tv_empty)
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Checked on each scroll event; direction 1 means downward, so this fires once the
                // list can't move further down.
                if (hasMore && !recyclerView.canScrollVertically(1)) presenter?.loadMore()
            }
        })
        // Created after the adapter and list are set up, because refresh leads to showData, which
        // uses them.
        presenter = TabDetailPresenter(this, args.getString(KEY_USER_ID), args.getParcelable(KEY_TAB))
        refreshData()
    }

    /** Loads the first page again. */
    fun refreshData() {
        // Cleared first, so a resume right after this doesn't load again.
        needRefresh = false
        presenter?.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when the flag was set while this page was away.
        if (needRefresh) refreshData()
    }

    override fun onDestroyView() {
        // Stops the presenter before the views go away.
        presenter?.stop()
        super.onDestroyView()
    }

    override fun showData(items: List<Parcelable>, total: String?, isRefresh: Boolean) {
        this.items.clear()
        // Picture models have no binder and are dropped. The whole list is replaced whatever
        // isRefresh says.
        this.items.addAll(items.filter { it !is PictureDetailModel })
        adapter.notifyDataSetChanged()
        // The state text is hidden on every showData call, even one with no rows.
        emptyView?.visibility = View.GONE
    }

    override fun showEmpty() = showState(R.string.list_empty_tips)

    override fun showNetError() = showState(R.string.network_error)

    override fun showApiError(show: Boolean) {
        // A false flag does not hide a text already shown.
        if (show) showState(R.string.network_error)
    }

    override fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    private fun showState(text: Int) {
        // Rows already shown stay visible, so a failed later page shows no text over them.
        if (items.isNotEmpty()) return
        emptyView?.setText(text)
        emptyView?.visibility = View.VISIBLE
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_TAB = "tab"
        private const val KEY_PAGE = "PAGE"

        /**
         * Only the user id, tab and page are read in this class; the other values are stored in
         * the arguments alongside them.
         */
        fun newInstance(userId: String, tab: TabBean, type: Int, sourceName: String, page: String,
                        clickSource: String, cacheKey: String): DetailFragment {
            val fragment = DetailFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_USER_ID, userId)
                putParcelable(KEY_TAB, tab)
                putInt("type", type)
                putString("SOURCE", sourceName)
                putString(KEY_PAGE, page)
                putString("click_source", clickSource)
                putString("cache_key", cacheKey)
            }
            return fragment
        }
    }
}
