/*
 * Builds its pages in code, with no fragments: each page is a centred white TextView added to the
 * pager and removed when destroyed.
 */
package adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter

/** A pager of titles: each page is a text view with its title (the composer's mode tabs' strip). */
class TitlePagerAdapter(private val titles: Array<String>) : PagerAdapter() {

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = TextView(container.context).apply {
            text = titles[position]
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /**
     * The page object returned by instantiateItem is the view itself, so identity is the test.
     * destroyItem relies on the same object being a View.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
