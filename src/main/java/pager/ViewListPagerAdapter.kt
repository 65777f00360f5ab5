/*
 * Pages through a fixed list of prebuilt views, each view serving as its own page key.
 */
package pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewListPagerAdapter(private val views: List<View>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // A view can have only one parent, so it must leave the container here before
        // instantiateItem can add it again.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }


}
