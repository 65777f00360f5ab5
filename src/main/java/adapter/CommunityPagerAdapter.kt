package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrenia.quasato.general.bean.GeneralTabBean
import com.seldarel.community.ui.fragment.CommunityPopularListFragment
import com.seldarel.community.ui.fragment.SelfCommunityFragment

/**
 * The communities page's tabs (UsersAggregateCommunityPage): "me" lists the user's own communities at the
 * tab's url, "recommend" the popular ones, whose join is credited to [activityId] when the page was opened
 * for an activity.
 */
class CommunityPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    private val activityId: String?
) : FragmentPagerAdapter(fm, behavior) {

    private var tabs: List<GeneralTabBean> = emptyList()

    fun setTabs(tabs: List<GeneralTabBean>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence? = tabs.getOrNull(position)?.name

    override fun getItem(position: Int): Fragment {
        val tab = tabs[position]
        return if (tab.key == "me") SelfCommunityFragment.newInstance(tab.url.orEmpty())
        else CommunityPopularListFragment.newInstance(activityId)
    }
}
