package pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter whose pages are plain views: [getView] makes (or refills) a page, and a page
 * that scrolls away is kept and handed back as convertView for the next one.
 */
abstract class RecyclingPagerAdapter : PagerAdapter() {

    private val recycled = ArrayList<View>()

    abstract fun getView(position: Int, convertView: View?, container: ViewGroup?): View

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val convertView = if (recycled.isEmpty()) null else recycled.removeAt(recycled.size - 1)
        val view = getView(position, convertView, container)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val view = item as View
        container.removeView(view)
        recycled.add(view)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
