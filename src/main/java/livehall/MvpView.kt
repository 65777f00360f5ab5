package livehall

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.livelib.fragment.LiveHallBaseFragment
import com.lorrenia.livelib.fragment.LiveHallGlobalFragment
import com.lorrenia.quasato.live.model.LiveCategory

/**
 * The live hall home's pages: one live list ([LiveHallGlobalFragment]) per category tab, from [source]; the page of
 * the hall shows the page of [initialIndex] itself.
 */
class MvpView(
    fm: FragmentManager,
    private val source: String,
    categories: List<LiveCategory>?,
    initialIndex: Int
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var categories: List<LiveCategory> = categories.orEmpty()
    private val pages = HashMap<Int, LiveHallBaseFragment>()

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Fragment = LiveHallGlobalFragment.newInstance(source, categories[position].id)

    override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { page -> (page as? LiveHallBaseFragment)?.let { pages[position] = it } }

    override fun destroyItem(container: android.view.ViewGroup, position: Int, page: Any) {
        pages.remove(position)
        super.destroyItem(container, position, page)
    }

    override fun getPageTitle(position: Int): CharSequence? = categories[position].name

    /** A category's list changed: the pages follow the new categories. */
    override fun getItemPosition(page: Any): Int = POSITION_NONE

    /** The page made for [position], once the pager has made it. */
    fun getFragment(position: Int): LiveHallBaseFragment? = pages[position]

    /** The category's name, which a visit to its list names. */
    fun getTrackObject(position: Int): String? = categories.getOrNull(position)?.name

    /** The page's event name: its list's tag. */
    fun getPageEventName(position: Int): String? = categories.getOrNull(position)?.let { "live_hall_${it.id}" }

    fun indexOfCategory(categoryId: Int): Int = categories.indexOfFirst { it.id == categoryId }

    fun updateCategories(categories: List<LiveCategory>?) {
        this.categories = categories.orEmpty()
        notifyDataSetChanged()
    }
}
