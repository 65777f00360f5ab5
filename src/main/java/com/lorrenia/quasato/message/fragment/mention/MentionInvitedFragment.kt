/*
 * Shows the invited mentions screen as four swipeable pages under a tab strip with four titles.
 * setupViews fills the titles from string resources and gives the pager four
 * MentionInvitedItemFragment pages, built with indexes 0 to 3 and a second argument of 1. It then
 * links tabs and pager in both directions: tab selection moves the pager through setupTabs, and a
 * page callback updates the tab strip. On the first resume, as detected by the base class, the
 * page is reported once to NotificationShower.
 */
package com.lorrenia.quasato.message.fragment.mention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentMentionInvitedBinding
import notification.NotificationShower

class MentionInvitedFragment : MentionBaseFragment<FragmentMentionInvitedBinding>() {

    /**
     * Filled by setupViews and then handed to setupTabs, which builds one tab per entry in this
     * order.
     */
    private val tabTitles = ArrayList<String>()

    override fun onFirstResume() {
        NotificationShower.getInstance().onInvitedMentionPageShown()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMentionInvitedBinding {
        return FragmentMentionInvitedBinding.inflate(inflater, container, false)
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
        // Each page is built with its own index and a second argument of 1, which distinguishes
        // these pages from the joined screen's pages, which pass 2.
        getBinding().viewpager.setupFragmentAdapter(
            this, listOf(
                MentionInvitedItemFragment.newInstance(0, 1),
                MentionInvitedItemFragment.newInstance(1, 1),
                MentionInvitedItemFragment.newInstance(2, 1),
                MentionInvitedItemFragment.newInstance(3, 1),
            ), true
        )
        // The pager keeps one page on each side of the current one built.
        getBinding().viewpager.offscreenPageLimit = 1
        getBinding().mentionInvitedTab.setupTabs(tabTitles, getBinding().viewpager)
        // Swiping changes the page without touching a tab, so the new position is passed to the
        // tab strip here.
        getBinding().viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                getBinding().mentionInvitedTab.x(position)?.n()
            }
        })
    }

    companion object {
        fun create(): MentionInvitedFragment {
            return MentionInvitedFragment()
        }
    }
}
