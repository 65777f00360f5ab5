/*
 * Supplies a ViewPager's pages from a tab list. setTabs replaces the list, and because
 * getItemPosition answers POSITION_NONE, every existing page is dropped and built again through
 * getItem. instantiateItem records each page the base adapter hands back, whether newly built or
 * restored, in a position map that destroyItem empties, and setPrimaryItem remembers the page on
 * show. The profile given through setProfile reaches only profile pages built after it.
 */
package com.lorrenia.quasato.profile

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.general.bean.TabBean
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.profile.profiletab.fragment.ProfileTabFragment
import com.lorrenia.quasato.shared.models.bean.TabType
import com.lorrenia.quasato.trend.subpage.TrendMomentFragment

/**
 * The pages of a profile's products ([ProductsFragment]): the profile tab's page, and a [DetailFragment]
 * for each other tab, in the order of the tabs.
 */
class ProductsPagerAdapter(fm: FragmentManager, private val page: String, private val source: String,
                           private var profileUser: UserProfileBean?) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var scrollListener: TrendMomentFragment.CountListener? = null
    private val tabs = ArrayList<TabBean>()
    private var userId: String? = null
    private val fragments = HashMap<Int, Fragment>()
    private var current: Fragment? = null

    /**
     * The list is copied, so later changes to the caller's list don't move pages; the user id is
     * read only by getItem, for pages built after this call.
     */
    fun setTabs(tabs: List<TabBean>, userId: String?) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        this.userId = userId
        notifyDataSetChanged()
    }

    fun setProfile(profile: UserProfileBean, editable: Boolean) {
        profileUser = profile
    }

    /** The position of the tab with that key, or 0 when none has it. */
    fun positionOf(key: String): Int = tabs.indexOfFirst { it.key?.name == key }.coerceAtLeast(0)

    fun getTabKey(position: Int): String? = tabs.getOrNull(position)?.key?.name

    /**
     * Null for a position whose page is not instantiated at the moment.
     */
    fun getFragmentAt(position: Int): Fragment? = fragments[position]

    fun getCurrentFragment(): Fragment? = current

    override fun getCount(): Int = tabs.size

    /**
     * Unlike getTabKey, an out-of-range position throws here.
     */
    override fun getPageTitle(position: Int): CharSequence? = tabs[position].name

    override fun getItem(position: Int): Fragment {
        val tab = tabs[position]
        return if (tab.key == TabType.PROFILE) {
            ProfileTabFragment.newInstance(source, page, profileUser)
        } else {
            // With userId "42" and a tab keyed K, the last two arguments are "profile_K" and
            // "42profile_K"; a null userId gives "" as the first argument but "nullprofile_K"
            // here, since the string template prints null.
            DetailFragment.newInstance(userId ?: "", tab, 0, source, page, "profile_${tab.key?.name}",
                "${userId}profile_${tab.key?.name}")
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // The base adapter may return a restored fragment rather than one from getItem, so the map
        // is filled here and not in getItem.
        fragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        current = item as Fragment
    }

    /** Pages are made again when the tabs change. */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
