/*
 * Splits a list of rights into pages of four and builds each page as a vertical column of inflated
 * rows, one per right, with its icon loaded through ImageLoader and its text. setRights replaces
 * the pages and returns their count, and getCount, instantiateItem and destroyItem then read that
 * same list by position.
 */
package rights

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.quasato.share.pro.bean.ProSubscribeRightsDescBean
import databinding.ProSubscribeRightsDescItemBinding
import image.ImageLoader

/** The Pro page's rights, [PAGE_SIZE] rows (icon and text) a page. */
class RightsPagerAdapter(private val context: Context) : PagerAdapter() {

    private var pages: List<List<ProSubscribeRightsDescBean>> = emptyList()

    /** Shows [rights] and answers the number of pages (the indicator's circles). */
    fun setRights(rights: List<ProSubscribeRightsDescBean>): Int {
        // chunked leaves the last page shorter: ten rights give pages of 4, 4 and 2, so three
        // pages and three indicator circles.
        pages = rights.chunked(PAGE_SIZE)
        notifyDataSetChanged()
        return pages.size
    }

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        pages[position].forEach {
            val row = ProSubscribeRightsDescItemBinding.inflate(LayoutInflater.from(context), page, true)
            ImageLoader.loadImage(row.icon, it.icon)
            row.desc.text = it.desc ?: ""
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild its pages after notifyDataSetChanged instead
     * of keeping ones built from the old list.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    companion object {
        private const val PAGE_SIZE = 4
    }
}
