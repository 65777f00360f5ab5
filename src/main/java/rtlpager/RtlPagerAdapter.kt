/*
 * Forwards every call to the wrapped adapter, passing each pager position through one mirror
 * function when the layout is right to left. Count, view matching, update brackets and saved state
 * pass through unchanged, and the direction is read once when the wrapper is built.
 */
package rtlpager

import android.database.DataSetObserver
import android.os.Parcelable
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/**
 * Shows a caller's pager adapter with its pages in reverse order when the layout runs right to
 * left, so a mirrored pager still shows logical page 0 at the start; left to right it only hands on.
 */
class RtlPagerAdapter(private val adapter: PagerAdapter) : PagerAdapter() {
    private val rtl = ResourceUtils.isRtl()

    init {
        adapter.registerDataSetObserver(object : DataSetObserver() {
            // Relaying onChanged makes the pager re-read the count and positions whenever the
            // wrapped adapter's data changes.
            override fun onChanged() = notifyDataSetChanged()
        })
    }

    fun getWrappedAdapter(): PagerAdapter = adapter

    /**
     * With 5 pages, position 0 maps to wrapped page 4 and 4 to 0; the formula undoes itself, so it
     * maps both ways.
     */
    private fun map(position: Int): Int = if (rtl) adapter.count - position - 1 else position

    override fun getCount(): Int = adapter.count

    override fun isViewFromObject(view: android.view.View, obj: Any): Boolean = adapter.isViewFromObject(view, obj)

    override fun instantiateItem(container: ViewGroup, position: Int): Any = adapter.instantiateItem(container, map(position))

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = adapter.destroyItem(container, map(position), obj)

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) = adapter.setPrimaryItem(container, map(position), obj)

    override fun startUpdate(container: ViewGroup) = adapter.startUpdate(container)

    override fun finishUpdate(container: ViewGroup) = adapter.finishUpdate(container)

    override fun getItemPosition(obj: Any): Int {
        val position = adapter.getItemPosition(obj)
        // Negative results are the PagerAdapter flags POSITION_UNCHANGED and POSITION_NONE, which
        // must pass through unmapped.
        return if (position >= 0) map(position) else position
    }

    override fun getPageTitle(position: Int): CharSequence? = adapter.getPageTitle(map(position))

    override fun getPageWidth(position: Int): Float = adapter.getPageWidth(map(position))

    override fun saveState(): Parcelable? = adapter.saveState()

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) = adapter.restoreState(state, loader)
}
