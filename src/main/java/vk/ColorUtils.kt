/*
 * Holds the tab list and builds a new ProfileCommunitySubFragment for a position, passing that
 * tab's bean in its arguments. setTabs replaces the list and tells the pager to rebuild its pages,
 * and only the page shown is resumed.
 */
package vk

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.shared.models.bean.TabBean
import com.seldarel.community.ui.profile.ProfileCommunitySubFragment

/** The profile's community pages (ProfileCommunityFragment's pager): one ProfileCommunitySubFragment per tab. */
class ColorUtils(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var tabs: List<TabBean> = emptyList()

    fun setTabs(tabs: List<TabBean>?) {
        // Null leaves the pager with no pages.
        this.tabs = tabs.orEmpty()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = ProfileCommunitySubFragment().apply {
        arguments = Bundle().apply { putParcelable(ProfileCommunitySubFragment.KEY_TAB_BEAN, tabs[position]) }
    }
}
