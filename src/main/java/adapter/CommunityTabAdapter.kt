package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrenia.quasato.general.bean.CommunityRole
import com.lorrenia.quasato.general.bean.GeneralTabBean
import com.seldarel.community.ui.fragment.CommunitySortTweetFragment

/**
 * The community home's post tabs (the detail's post_tabs): a post list per tab, at the tab's url.
 * [role] is the user's role in the community: one who may edit posts gets each post's options.
 */
class CommunityTabAdapter(
    private val source: String?,
    fm: FragmentManager,
    behavior: Int,
    private var role: CommunityRole?
) : FragmentPagerAdapter(fm, behavior) {

    private var tabs: List<GeneralTabBean> = emptyList()

    fun setRole(role: CommunityRole?) {
        this.role = role
    }

    fun setTabs(tabs: List<GeneralTabBean>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    /** Whether [tabs] are the tabs shown (by their keys, in order). */
    fun isSameTabs(tabs: List<GeneralTabBean>): Boolean = this.tabs == tabs

    /** The tab a new post shows in ("new_post"), or -1. */
    fun getPostTabIndex(): Int = tabs.indexOfFirst { it.key == "new_post" }

    fun getTabType(position: Int): String? = tabs.getOrNull(position)?.key

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence? = tabs.getOrNull(position)?.name

    override fun getItem(position: Int): Fragment = CommunitySortTweetFragment.newInstance(
        tabs.getOrNull(position), role?.hasCommunityPostEditPermission() == true, role?.roleId, source
    )

    /** A tab keeps its page by its key. */
    override fun getItemId(position: Int): Long = (tabs.getOrNull(position)?.key ?: "").hashCode().toLong()
}
