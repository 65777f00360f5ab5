package n00

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.livelib.room.fragment.LiveRecommendSongSubpageFragment
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.feature.sing.bean.TabBean
import java.util.concurrent.CopyOnWriteArrayList

/** The live room's recommended songs pager: a song list page for each of the library's tabs, titled by the tab. */
class LiveRecommendPagerAdapter(fm: FragmentManager) : TabPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabs = CopyOnWriteArrayList<TabBean>()

    fun setTabs(tabs: CopyOnWriteArrayList<TabBean>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    /** The page that resumes first. */
    fun setCurrentPosition(position: Int) = setDefaultPosition(position)

    override fun getItem(position: Int): Fragment =
        LiveRecommendSongSubpageFragment.newInstance().apply { bindTabs(tabs, position) }

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence? = tabs[position].name
}
