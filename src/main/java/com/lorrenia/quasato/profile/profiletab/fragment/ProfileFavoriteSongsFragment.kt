/*
 * Shows a user's liked content as two swipeable pages, songs and playlists, under a tab strip.
 * newInstance packs the tab data, user id and name into the arguments, and lazy properties read
 * them back on first use. initView builds both child pages from matching subtypes of that tab
 * data, wires them into the pager and links the tabs to it, so swiping and tapping stay in step.
 */
package com.lorrenia.quasato.profile.profiletab.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.message.fragment.mention.setupFragmentAdapter
import com.lorrenia.quasato.message.fragment.mention.setupTabs
import com.lorrenia.quasato.shared.models.bean.TabBean
import com.lorrenia.quasato.shared.models.bean.TabType
import com.lorrenia.quasato.shared.resource.R
import l41.ProfileFavoriteSongsBinding

class ProfileFavoriteSongsFragment :
    BaseFragment<ProfileFavoriteSongsBinding>() {
    /**
     * Titles are matched to pages by index, so their order must follow the page list below.
     */
    private val tabTitles = ArrayList<String>()
    /**
     * Each lazy argument resolves to null if the fragment was built without these bundle keys.
     */
    private val tabCategory by lazy {
        arguments?.getParcelable<TabBean>(
            "key_data"
        )
    }
    private val userId by lazy { arguments?.getString("uid") }
    private val userName by lazy { arguments?.getString("user_name") }

    companion object Factory {
        /**
         * The keys written here must match those read by the lazy properties above.
         */
        fun newInstance(tabCategory: TabBean?, uId: String, name: String) =
            ProfileFavoriteSongsFragment().apply {
                arguments = bundleOf(
                    "key_data" to tabCategory,
                    "uid" to uId,
                    "user_name" to name
                )
            }
    }

    override protected fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = ProfileFavoriteSongsBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tabTitles.addAll(listOf(getString(R.string.profile_likes_tab_songs), getString(R.string.profile_likes_tab_playlists)))
        val viewPager = binding.viewpager
        setupFragmentAdapter(
            binding.viewpager,
            this,
            listOf(
                ProfileFavoriteSongsSubFragment.newInstance(tabCategory?.subType?.firstOrNull { it.key == TabType.MY_LIKES }),
                ProfileFavoriteSongsSortSubFragment.newInstance(
                    tabCategory?.subType?.firstOrNull { it.key == TabType.LIKE_PLAYLIST },
                    userId,
                    userName
                )
            ),
            true
        )
        // With two pages, a limit of one keeps the other page alive while either is shown.
        binding.viewpager.offscreenPageLimit = 1
        val tabLayout = binding.profileLikesTab
        tabLayout.setupTabs(tabTitles, viewPager)
        // Keep the selected tab in sync with the swiped page
        binding.viewpager.registerOnPageChangeCallback(
            object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    binding.profileLikesTab.getTabAt(position)?.select()
                }
            }
        )
    }

    /**
     * Moves to index 1, the page built by ProfileFavoriteSongsSortSubFragment with the
     * LIKE_PLAYLIST subtype.
     */
    fun selectLikesPage() {
        binding.viewpager.setCurrentItem(1)
    }
}
