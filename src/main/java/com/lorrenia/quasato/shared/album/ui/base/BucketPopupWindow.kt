/*
 * Shows a full-width drop-down list of media buckets read from a shared cursor and lets the user
 * pick one into the view model's selected bucket. Showing the window registers the popup as a
 * forever observer of both the selected bucket and the cursor, and dismissing removes it, so show
 * and dismiss must stay paired. A cursor update rebuilds the bucket and model lists from row zero.
 * Scrolling past the end pages in more rows through the load-more helper. A selection change only
 * refreshes the selected flag of rows already built. A row click runs the spec's intercept,
 * filters and hooks before it stores the bucket and closes the window.
 */
package com.lorrenia.quasato.shared.album.ui.base

import android.content.Context
import android.database.Cursor
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.SlideItemAnimator
import androidx.viewbinding.ViewBinding
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getLong
import com.lorrenia.quasato.shared.album.AlbumSelectViewModel
import com.lorrenia.quasato.shared.album.AlbumSource
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.ui.component.AlbumItemAdapter
import com.lorrenia.quasato.shared.album.ui.component.BucketItemAdapter
import popup.BasePopupWindow
import recycler.OnItemClickListener
import recycler.SpaceItemDecoration
import refresh.LoadMoreHelper
import android.view.ContextThemeWrapper

abstract class BucketPopupWindow<T : ViewBinding>(
    private val context: Context,
    private val albumSpec: MediaPickerSpec,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : BasePopupWindow(context, attrs, defStyleAttr, defStyleRes),
    Observer<Any>, LoadMoreHelper.LoadMoreListener, OnItemClickListener {

    private val adapter = LegoAdapter()
    private val pageLoader = LoadMoreHelper()

    /**
     * Parallel lists: buckets holds the raw rows and items holds the models built from them, in
     * the same order, and the size of buckets is the next cursor row to page from.
     */
    private val buckets = mutableListOf<BucketBean>()
    private val items = mutableListOf<AlbumItemAdapter.Item2>()

    protected abstract val albumSource: AlbumSource

    protected abstract val selectViewModel: AlbumSelectViewModel

    protected lateinit var sublistView: RecyclerView
        private set

    private lateinit var binding: T

    /**
     * Continues from the first row not yet loaded, 99 rows at a time; for example, with 99 rows
     * loaded it reads rows 99 to 197, and rows past the cursor's end are skipped.
     */
    override fun onLoadMore() {
        loadBuckets(albumSource.cursorData.value, buckets.count(), 99, false)
    }

    override fun onRefresh() {
    }

    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        // An intercept that returns true consumes the click before any type check, filter or hook
        // runs.
        if (albumSpec.onBucketClickIntercept?.invoke(view, item!!, arrayOf(*payloads)) == true) return
        if (item is BucketItemAdapter.BucketItem) {
            val bucket = item.rawBucket
            val filters = albumSpec.bucketDataFiltersArray
            // The current selection, as a list of zero or one bucket, is handed to every filter
            // and hook.
            val selectedBuckets = selectViewModel.selectedBucket.value?.let { listOf(it) } ?: listOf()
            // bindClickListener passes the adapter position as the first payload; anything else
            // gives -1.
            val index = payloads.getOrNull(0) as? Int ?: -1
            // Every filter must accept the bucket, and an empty filter array accepts it.
            if (filters.all { it.invoke(albumSpec, bucket, view, index, selectedBuckets) }) {

                albumSpec.preBucketSelectingHook?.apply {
                    // A pre-hook that returns true cancels the selection and leaves the popup
                    // open.
                    if (invoke(albumSpec, bucket, view, index, selectedBuckets)) return
                }

                // Setting the value notifies this popup as an active observer, which refreshes the
                // selected flags before the post-hook runs and the window closes.
                selectViewModel.selectedBucket.value = bucket

                albumSpec.postBucketSelectedHook?.invoke(albumSpec, bucket, view, index, selectedBuckets)

                dismiss()
            }
        }
    }

    override fun dismiss() {
        // The observers were added with observeForever, which ties them to no lifecycle, so they
        // are removed here.
        unbindObservers()
        super.dismiss()
    }

    // Observes both the selected bucket and the bucket cursor.
    final override fun onChanged(t: Any?) {
        // A null value is treated as an absent cursor: the shown rows stay as they are and
        // load-more is turned off.
        when (t) {
            is BucketBean -> notifyBucketChanged(t)
            null, is Cursor -> reloadCursor(t as Cursor?)
        }
    }

    abstract fun createBinding(inflater: LayoutInflater): T

    /**
     * Returns -1 without a cursor and 0 when nothing is selected. Otherwise it returns the row
     * whose bucket_id equals the selected bucket's id, or -1 if no row matches. The cursor is left
     * moved, either at the match or past the last row.
     */
    protected open fun findBucketPosition(cursor: Cursor?, value: BucketBean?) = if (cursor != null) {
        if (value != null) {
            cursor.moveToPosition(-1)
            var found = -1
            while (cursor.moveToNext()) {
                if (value.id == cursor.getLong("bucket_id")) {
                    found = cursor.position
                    break
                }
            }
            found
        } else {
            0
        }
    } else {
        -1
    }

    // Loads a page beyond the selected bucket so that it is part of the list.
    protected open fun reloadCursor(cursor: Cursor?) {
        val position = findBucketPosition(cursor, selectViewModel.selectedBucket.value)
        // Example: a selected bucket at row 150 gives a first page of 249 rows, rows 0 to 248, and
        // no selection gives 99 rows.
        loadBuckets(cursor, 0, 99 + position, true)
    }

    protected open fun notifyBucketChanged(value: BucketBean) {
        // Only the indices of models whose flag changed are notified, so only those rows are
        // redrawn.
        val flags = updateSelectedFlags(items)
        flags.forEach {
            adapter.notifyItemChanged(it)
        }
    }

    @CallSuper
    protected open fun unbindObservers() {
        albumSource.cursorData.removeObserver(this)
        selectViewModel.selectedBucket.removeObserver(this)
    }

    @CallSuper
    protected open fun bindObservers() {
        // observeForever delivers any current value at once, so the selection is handled before
        // the cursor is loaded into the list.
        selectViewModel.selectedBucket.observeForever(this)
        albumSource.cursorData.observeForever(this)
        if (albumSource.cursorData.value == null) {
            // With no cursor yet, the source is asked to query buckets; singleOrNull passes null
            // when mediaTypes holds zero types or more than one.
            albumSource.loadBuckets(albumSpec.mediaTypes.singleOrNull(), albumSpec.includedMIMEs, albumSpec.excludedMIMEs)
        }
    }


    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Resolves the style named by the defStyleAttr theme attribute, falling back to
        // defStyleRes, and inflates the content under that theme.
        val themeAttrs = context.theme.obtainStyledAttributes(intArrayOf(defStyleAttr))
        val resId = themeAttrs.getResourceId(0, defStyleRes)
        themeAttrs.recycle()
        val themeContext = ContextThemeWrapper(context, resId)
        val inflater = LayoutInflater.from(themeContext)
        // createBinding and initViews run inside the base constructor, before subclass property
        // initializers, so overrides must not rely on subclass fields.
        binding = createBinding(inflater)
        contentView = binding.root
        initViews(binding.root)
    }

    open fun initViews(content: View) {
        adapter.O(true)
        adapter.F(true)
        adapter.M(true)
        adapter.N(true)

        // Each component gets the spec and this popup as its click listener before it is
        // registered, since both fields are lateinit and are read when rows are created or
        // clicked.
        albumSpec.bucketComponentBuilder().forEach {
            it.albumSpec = albumSpec
            it.onItemClick = this
            adapter.B(it)
        }

        // The inflated layout must contain a RecyclerView with id rcc_sublist, or this assignment
        // throws.
        sublistView = content.findViewById(R.id.rcc_sublist)

        sublistView.layoutManager = LinearLayoutManager(context)
        sublistView.itemAnimator = SlideItemAnimator()
        sublistView.addItemDecoration(SpaceItemDecoration(ResourceUtils.dp(3)))
        sublistView.adapter = adapter

        pageLoader.attachRecyclerView(sublistView)
        pageLoader.setLoadMoreListener(this)
    }

    protected open fun loadBuckets(cursor: Cursor?, beginIndex: Int, pageSize: Int, reload: Boolean) {
        // Without a cursor, the current rows stay and paging stops.
        if (cursor == null) {
            pageLoader.setLoadMoreEnabled(false)
            return
        }

        val itemList = mutableListOf<BucketBean>()
        val modelList = mutableListOf<AlbumItemAdapter.Item2>()
        for (i in 0 until pageSize) {
            // Positions past the end of the cursor fail to move and are skipped, so the last page
            // can be short.
            if (cursor.moveToPosition(i + beginIndex)) {
                val bucket = BucketBean.valueOf(cursor)
                val model = albumSpec.bucketModelTransformer(bucket)
                itemList.add(bucket)
                modelList.add(model)
            }
        }

        // Flags are set on the new models before they are handed to the adapter, so new rows
        // arrive already marked.
        updateSelectedFlags(modelList)

        // A reload replaces both lists, and paging appends to them.
        if (reload) {
            buckets.clear()
            items.clear()
        }

        buckets.addAll(itemList)
        items.addAll(modelList)

        albumSpec.afterBucketTransformed?.invoke(albumSpec, items)

        adapter.u(items as List<Any>)
        // Example: a 120-row cursor with 99 items keeps load-more on, and the next page brings 21
        // rows and turns it off.
        pageLoader.setLoadMoreEnabled(items.count() < cursor.count)
        pageLoader.hideLoadingItem()
    }

    protected open fun updateSelectedFlags(models: List<Any>): List<Int> {
        // With nothing selected, the FAKE_WHOLES bucket counts as selected, so its row is the one
        // marked.
        val selected = selectViewModel.selectedBucket.value ?: BucketBean.FAKE_WHOLES
        val flags = mutableListOf<Int>()
        models.forEachIndexed { index, it ->
            if (it is BucketItemAdapter.BucketItem) {
                val oldFlag = it.selected
                val newFlag = selected.id == it.id
                it.selected = newFlag
                // Indices are positions in models, and only BucketItem entries are checked or
                // reported.
                if (oldFlag != newFlag) {
                    flags.add(index)
                }
            }
        }
        return flags
    }


    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        // Observers are bound only after the window is shown, and both show paths do this.
        bindObservers()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        bindObservers()
    }

    companion object {

    }
}
