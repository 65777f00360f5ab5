package contract

import android.os.Parcelable

/** A profile products page, as its presenter ([TabDetailBasePresenter]) drives it. */
interface TabDetailViewer {
    fun showData(items: List<Parcelable>, total: String?, isRefresh: Boolean)

    fun showEmpty()

    fun showNetError()

    fun showApiError(show: Boolean)

    fun setHasMore(hasMore: Boolean)
}
