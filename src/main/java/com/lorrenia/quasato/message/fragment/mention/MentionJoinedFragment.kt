/*
 * Shows the joined mentions screen as four swipeable pages under a tab strip with four titles.
 * setupViews loads the titles from string resources and fills the pager with four
 * MentionJoinedItemFragment pages, built with indexes 0 to 3 and a second argument of 2. It then
 * links tabs and pager both ways: setupTabs moves the pager when a tab is chosen, and a page
 * callback updates the tabs after a swipe. On the first resume, as detected by the base class, the
 * page is reported once to NotificationShower.
 */
package com.lorrenia.quasato.message.fragment.mention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentMentionJoinedBinding
import notification.NotificationShower

class MentionJoinedFragment : MentionBaseFragment<FragmentMentionJoinedBinding>() {

    private val tabTitles = ArrayList<String>()

    override fun onFirstResume() {
        NotificationShower.getInstance().onJoinedMentionPageShown()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMentionJoinedBinding {
        return FragmentMentionJoinedBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        tabTitles.addAll(
            listOf(
                getString(R.string.mention_tab_first),
                getString(R.string.mention_tab_second),
                getString(R.string.mention_tab_third),
                getString(R.string.mention_tab_fourth),
            )
        )
        // The second argument 2 is used for every page here, while the invited screen passes 1.
        getBinding().viewpager.setupFragmentAdapter(
            this, listOf(
                MentionJoinedItemFragment.newInstance(0, 2),
                MentionJoinedItemFragment.newInstance(1, 2),
                MentionJoinedItemFragment.newInstance(2, 2),
                MentionJoinedItemFragment.newInstance(3, 2),
            ), true
        )
        getBinding().viewpager.offscreenPageLimit = 1
        getBinding().mentionJoinedTab.setupTabs(tabTitles, getBinding().viewpager)
        // Keeps the tab strip in step when the user swipes, since swiping does not go through the
        // tab listener.
        getBinding().viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                getBinding().mentionJoinedTab.x(position)?.n()
            }
        })
    }

    companion object {
        fun create(): MentionJoinedFragment {
            return MentionJoinedFragment()
        }
    }
}
