/*
 * Shows up to two radio-button tabs above a view pager, filled from the TabBean list in the
 * fragment arguments. bindContent reads that list, names and shows one button for each of the
 * first two entries, and hands the whole list to a ColorUtils adapter set on the pager. It then
 * preselects a button from the subCardKey argument. Last, it wires the buttons so that checking
 * one moves the pager to page 0 or page 1.
 */
package com.seldarel.community.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.shared.models.bean.TabBean
import nk.ProfileCommunityBinding
import vk.ColorUtils

class ProfileCommunityFragment : BaseFragment<ProfileCommunityBinding>() {

    companion object {
        private const val ARGS_TAB_INFO = "tab_info"
        private const val ARGS_SUB_CARD_KEY = "subCardKey"

        const val KEY_COMMUNITY_GROUP = "COMMUNITY_GROUP"
        const val KEY_COMMUNITY_POSTS = "COMMUNITY_POSTS"
    }


    /**
     * Read once, on first access; null when there are no arguments or the key is absent.
     */
    private val subCardKey by lazy { loadSubCardKey() }

    /**
     * The subType list of the parcelable TabBean stored under ARGS_TAB_INFO; null if the
     * arguments, the bean or its list is missing.
     */
    private val tabs by lazy { loadTabs() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProfileCommunityBinding {
        return ProfileCommunityBinding.inflate(inflater)
    }

    override fun bindContent(savedInstanceState: Bundle?) {
        super.bindContent(savedInstanceState)

        // With no tabs the whole radio group is hidden and no adapter is set, so the pager is left
        // without content.
        if (tabs.isNullOrEmpty()) {
            binding.tabRadioGroup.visibility = View.GONE
            return
        }

        binding.tabRadioGroup.visibility = View.VISIBLE

        // Only the first two entries get buttons. A one-entry list hides the posts button, and
        // entries past index 1 get no button at all.
        tabs?.getOrNull(0)?.let {
            binding.tabMyCommunity.text = it.name
            binding.tabMyCommunity.visibility = View.VISIBLE
        } ?: run {
            binding.tabMyCommunity.visibility = View.GONE
        }

        tabs?.getOrNull(1)?.let {
            binding.tabMyPosts.text = it.name
            binding.tabMyPosts.visibility = View.VISIBLE
        } ?: run {
            binding.tabMyPosts.visibility = View.GONE
        }

        ColorUtils(childFragmentManager).let { adapter ->
            binding.viewPager.setScroll(false)
            binding.viewPager.adapter = adapter
            adapter.setTabs(tabs)

            // The pager always starts on page 0, whatever subCardKey selects below.
            binding.viewPager.currentItem = 0
        }
        // The match ignores case, so "community_posts" also selects the posts button. Any other
        // key, or null, leaves both buttons unchecked.
        if (KEY_COMMUNITY_GROUP.equals(subCardKey, true)) {
            binding.tabMyCommunity.isChecked = true
        } else if (KEY_COMMUNITY_POSTS.equals(subCardKey, true)) {
            binding.tabMyPosts.isChecked = true
        }

        // The listeners are registered after the initial selection, so that selection does not
        // reach onTabGroupChecked or onTabPostsChecked.
        binding.tabMyCommunity.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onTabGroupChecked(binding.tabMyCommunity, isChecked)
        }
        binding.tabMyPosts.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onTabPostsChecked(binding.tabMyPosts, isChecked)
        }
    }

    /**
     * An uncheck event is ignored, so only the newly checked button moves the pager.
     */
    private fun onTabGroupChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            return
        }

        binding.viewPager.currentItem = 0
    }

    private fun onTabPostsChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            return
        }

        binding.viewPager.currentItem = 1
    }

    private fun loadTabs(): List<TabBean>? {
        return arguments?.getParcelable<TabBean>(ARGS_TAB_INFO)?.subType
    }

    private fun loadSubCardKey(): String? {
        return arguments?.getString(ARGS_SUB_CARD_KEY)
    }
}
