package pager

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.quasato.lorrenia.capturelib.group.GroupTplVideoView

/** The group template list's pages: one [GroupTplVideoView] a template, found again by its position. */
class TemplatePagerAdapter(private val context: Context?) : PagerAdapter() {
    private val templates = ArrayList<GroupTplBean>()
    private val views = SparseArray<GroupTplVideoView>()

    fun setData(data: List<GroupTplBean>) {
        templates.clear()
        templates.addAll(data)
    }

    /** The page at [position], while it is made. */
    fun getViewAt(position: Int): GroupTplVideoView? = views.get(position)

    override fun getCount(): Int = templates.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = GroupTplVideoView(context ?: container.context)
        view.bind(templates[position], position)
        container.addView(view)
        views.put(position, view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
        if (views.get(position) === item) views.remove(position)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    // The pages are made again when the list changes.
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
