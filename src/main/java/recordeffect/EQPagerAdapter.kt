/*
 * Serves a fixed list of EQ grid views as ViewPager pages. Each page's key object is the view
 * itself: it is added on instantiate and removed on destroy.
 */
package recordeffect

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.recorder.recorderlib.ui.view.eq.RecordPreviewEQGridListView

/** The EQ pages' adapter: one grid a page, kept for the pages' lookups. */
class EQPagerAdapter(private val pages: List<RecordPreviewEQGridListView>) : PagerAdapter() {
    fun getPages(): List<RecordPreviewEQGridListView> = pages

    override fun getCount(): Int = pages.size

    /**
     * Compares by identity, which works because instantiateItem returns the page view itself as
     * the key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
