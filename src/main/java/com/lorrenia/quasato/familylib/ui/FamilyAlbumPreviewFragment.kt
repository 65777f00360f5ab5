/*
 * Shows a family's albums in a two-column grid whose items come from FamilyDetailPresenter through
 * BasePageFragment's showData. The family id arrives in the fragment arguments under "id" and is
 * passed to the presenter. showData reads which header rows lead the list. The grid's span lookup
 * and item decoration then use that to make header and status rows full width and to place wider
 * outer margins on album cells. Album and photo events reload the list from the first page.
 */
package com.lorrenia.quasato.familylib.ui

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.FamilyAlbumDetailActivity
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyAlbumInfo
import com.lorrenia.quasato.familylib.component.AlbumListComponent
import com.lorrenia.quasato.familylib.component.FamilyAboutAdapter
import com.lorrenia.quasato.familylib.component.FamilyAlbumCreateAdapter
import com.lorrenia.quasato.familylib.presenter.FamilyDetailPresenter
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.general.base.PageRefreshListener
import com.lorrenia.quasato.general.base.PageView
import familyevent.FamilyAlbumAddEvent
import familyevent.FamilyAlbumDeleteEvent
import familyevent.FamilyAlbumUpdateEvent
import family.model.FamilyPhotoId
import eventbus.EventBus
import rx.RxSchedulers
import kotlin.math.ceil

class FamilyAlbumPreviewFragment : BasePageFragment<Any, PageView, FamilyDetailPresenter>(), AlbumListComponent.AlbumClickListener, PageRefreshListener {
    /**
     * Read from the "id" argument in onCreate and handed to the presenter; stays null if the
     * argument is missing.
     */
    private var familyId: String? = null

    // Set from the header models at the top of the list; decides which side of an album item gets the wider spacing
    private var headerLayout = -1

    companion object {
        /**
         * Stores the id under the same "id" key that onCreate reads back.
         */
        fun newInstance(familyId: String?): Fragment {
            val args = Bundle()
            val fragment = FamilyAlbumPreviewFragment()
            args.putString("id", familyId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun isRefreshEnabled(): Boolean = false

    override val layoutId: Int
        get() = R.layout.fragment_family_album_preview

    /**
     * Each of the four event types triggers presenter.loadData(true) on the main thread;
     * addDisposable registers every subscription with the base class.
     */
    private fun observeEvents() {
        addDisposable(EventBus.getInstance().toObservable(FamilyAlbumUpdateEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { presenter.loadData(true) })
        addDisposable(EventBus.getInstance().toObservable(FamilyAlbumAddEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { presenter.loadData(true) })
        addDisposable(EventBus.getInstance().toObservable(FamilyAlbumDeleteEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { presenter.loadData(true) })
        addDisposable(EventBus.getInstance().toObservable(FamilyPhotoId::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { presenter.loadData(true) })
    }


    override fun createPresenter(): FamilyDetailPresenter {
        return FamilyDetailPresenter(familyId)
    }

    /**
     * Sets headerLayout from the leading models so album parity can be mapped to a column.
     * [CreateAlbum, About, albums…] gives 1, and [CreateAlbum, albums…] or [About, albums…] gives
     * 0. Any other list leaves the value unchanged.
     */
    override fun showData(items: List<Any>, hasMore: Boolean) {
        if (items.isNotEmpty()) {
            if (items[0] is FamilyAlbumCreateAdapter.CreateAlbumModel) {
                headerLayout = 0
                if (items[1] is FamilyAboutAdapter.FamilyAboutModel) {
                    headerLayout = 1
                }
            } else if (items[0] is FamilyAboutAdapter.FamilyAboutModel) {
                headerLayout = 0
            }
        }
        super.showData(items, hasMore)
    }

    /**
     * Always asks for a full reload, whatever isFirst is.
     */
    override fun onRefresh(isFirst: Boolean) {
        requestData(true)
    }

    override fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            B(FamilyAlbumCreateAdapter())
            B(FamilyAboutAdapter())
            // The album component is given this fragment as its AlbumClickListener, so taps arrive
            // in onAlbumSelected.
            B(AlbumListComponent(this@FamilyAlbumPreviewFragment))
        }
    }

    override fun onAlbumSelected(albumInfo: FamilyAlbumInfo) {
        // Does nothing once the fragment is detached and has no context.
        context?.let {
            FamilyAlbumDetailActivity.launch(it, albumInfo.albumId.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is already set while the base class's onCreate
        // runs.
        familyId = arguments?.getString("id")
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two spans per row, so a span size of 1 is one column.
        val gridLayoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Loading, no-more, load-more, about and create-album rows take both spans.
                    // Every other model, including album cells, takes one.
                    return when (adapter.y()[position]) {
                        is LoadingAdapter.LoadingModel -> 2
                        is NoMoreAdapter.NoMoreModel -> 2
                        is LoadMoreAdapter.LoadMoreModel -> 2
                        is FamilyAboutAdapter.FamilyAboutModel -> 2
                        is FamilyAlbumCreateAdapter.CreateAlbumModel -> 2
                        else -> 1
                    }
                }
            }
        }
        mRvList.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Computed lazily on first use and reused after that. ceil rounds up, so 6dp at
            // density 2.625 gives 15.75, which becomes 16px.
            private val inner by lazy { dpToPx(6F) }

            private val outer by lazy { dpToPx(12F) }

            private fun dpToPx(f: Float): Int {
                return ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, resources.displayMetrics).toDouble()).toInt()
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildLayoutPosition(view)
                val model = adapter.y()[position]
                // Rows other than albums get no offsets from this decoration.
                if (model is AlbumListComponent.AlbumModel) {
                    outRect.top = 0
                    outRect.bottom = outer
                    // Header rows shift album positions, so parity is read differently. With one
                    // header, the first album is at 1 and odd positions take outer on the left.
                    // With two headers or none, the first album is at 2 or 0 and even positions
                    // take outer on the left. Either way the left column gets the wider outer
                    // margin.
                    if (headerLayout == 0) {
                        if (position % 2 == 0) {
                            outRect.left = inner
                            outRect.right = outer
                        } else {
                            outRect.left = outer
                            outRect.right = inner
                        }
                    } else {
                        if (position % 2 == 0) {
                            outRect.left = outer
                            outRect.right = inner
                        } else {
                            outRect.left = inner
                            outRect.right = outer
                        }
                    }
                    // Mirror the offsets for right-to-left layouts
                    if (ResourceUtils.isRtl()) {
                        val temp = outRect.left
                        outRect.left = outRect.right
                        outRect.right = temp
                    }
                }
            }

        })
        mRvList.layoutManager = gridLayoutManager
        // Subscriptions start once the list view and its layout manager are ready.
        observeEvents()
    }
}
