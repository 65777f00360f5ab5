/*
 * Builds one page per section of drawer items, each page an inflated view holding a RecyclerView
 * with its own freshly created list adapter. Sections come either directly through setData or from
 * groups through setGroups, which also supplies the tab titles. Pages are plain views, so
 * instantiateItem returns the view as its key, isViewFromObject compares by identity and
 * destroyItem removes that view. Because getItemPosition answers POSITION_NONE, each data change
 * rebuilds all pages.
 */
package live.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveDrawerGroupEntity
import com.lorrenia.livelib.bean.LiveDrawerItemBean
import live.adapter.DrawerItemAdapter

class LiveDrawerPagerAdapter(private val interaction: DrawerItemAdapter.DrawerItemListener) : PagerAdapter() {

    private var sections: List<List<LiveDrawerItemBean>>? = null

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            B(DrawerItemAdapter(interaction))
        }
    }

    /** The tabs' titles, one a page, when the pages come as groups. */
    private var titles: List<String?> = emptyList()

    /**
     * Calling this alone keeps whatever titles were set before, so the titles may no longer line
     * up with the new sections.
     */
    fun setData(sections: List<List<LiveDrawerItemBean>>?) {
        this.sections = sections
        notifyDataSetChanged()
    }

    /** One page a group, titled by the group. */
    fun setGroups(groups: List<LiveDrawerGroupEntity>) {
        // Titles are assigned before setData notifies, so the pager reads the new titles when it
        // rebuilds; a group with null items becomes an empty page.
        titles = groups.map { it.title }
        setData(groups.map { it.items.orEmpty() })
    }

    /**
     * Positions without a title, such as every page filled only through setData, get a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = sections?.size ?: 0

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(container.context)
                .inflate(R.layout.B1, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.pb)
        val adapter = createAdapter()
        recyclerView.adapter = adapter
        // A position outside the sections leaves the list empty instead of throwing.
        sections?.getOrNull(position)?.let { data ->
            adapter.u(data.map { bean ->
                DrawerItemAdapter.Model(bean)
            })
        }
        container.addView(view)
        return view
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
