/*
 * Container page with a back button and a two-tab pager. Tab 0 hosts the player manager and any
 * other position hosts the config page, with tab titles taken from string resources. The back
 * button pops the back stack of the manager holding this fragment.
 */
package com.lorrenia.ktvlib.feature.numberbomb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.BaseFragmentPagerAdapter
import databinding.NumberBoomSettingBinding

class NumberBoomGameSettingFragment : NumberBoomGameBaseFragment() {

    private var binding: NumberBoomSettingBinding? = null

    override val layoutId: Int
        get() = R.layout.number_boom_setting

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return NumberBoomSettingBinding.inflate(inflater, container, false).also { _view ->
            binding = _view
        }.root
    }

    override fun setupViews() {
        super.setupViews()
        val _binding = binding ?: return

        _binding.backBtn.setOnClickListener { v ->
            onBackClicked(v)
        }
        // Built on childFragmentManager, so the tab fragments are children of this one; 0 is
        // passed as firstVisTab.
        _binding.viewPager.adapter = TabPagerAdapter(childFragmentManager, 0)
        _binding.tabIndicator.setViewPager(_binding.viewPager)
    }

    private fun onBackClicked(v: View) {
        // If fragmentManager is null, the tap does nothing.
        fragmentManager?.popBackStack()
    }

    /**
     * Page count and titles both come from titles, so a new tab needs a title here and a branch in
     * createFragment.
     */
    class TabPagerAdapter(
        private val fragmentManager: FragmentManager?,
        firstVisTab: Int,
    ) : BaseFragmentPagerAdapter(
        fragmentManager!!,
        1,
        firstVisTab
    ) {

        private val titles = listOf(
            ResourceUtils.getString(string.number_bomb_tab_players),
            ResourceUtils.getString(string.number_bomb_tab_config),
        )

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Position 0 is the player list; every other position, here only 1, is the config
                // page.
                0 -> NumberBoomGameManagerFragment()
                else -> NumberBoomGameConfigFragment()
            }
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Position must be below titles.size, or the lookup throws IndexOutOfBoundsException.
            return titles[position]
        }
    }
}
