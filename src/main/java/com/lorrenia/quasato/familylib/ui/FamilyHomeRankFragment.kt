/*
 * Shows a family's rank lists in a pager with a tab strip: the family id from the fragment's
 * arguments goes to AlmeLinPagerAdapter, three titles are given to it, and the tab layout is then
 * tied to the pager.
 */
package com.lorrenia.quasato.familylib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.adapter.AlmeLinPagerAdapter
import databinding.FragmentFamilyHomeRankBinding

/**
 * The family ranking page: the family's contributors, stars and gifters, one rank list a tab
 * ([AlmeLinPagerAdapter]'s pages, in its order).
 */
class FamilyHomeRankFragment : BaseFragment<FragmentFamilyHomeRankBinding>() {

    companion object {
        /**
         * The family id is stored under "id", the key onViewReady reads back; a null id is passed
         * on as null.
         */
        fun newInstance(familyId: String?): Fragment = FamilyHomeRankFragment().apply {
            arguments = Bundle().apply { putString("id", familyId) }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFamilyHomeRankBinding =
        FragmentFamilyHomeRankBinding.inflate(inflater, container, false)

    override fun onViewReady(savedInstanceState: Bundle?) {
        // childFragmentManager makes the rank pages children of this fragment, so they live and
        // are restored with it.
        val adapter = AlmeLinPagerAdapter(childFragmentManager, arguments?.getString("id"))
        binding.viewPager.adapter = adapter
        adapter.titles = arrayOf(
            ResourceUtils.getString(R.string.family_rank_tab_contributor),
            ResourceUtils.getString(R.string.family_rank_tab_star),
            ResourceUtils.getString(R.string.family_rank_tab_gifter)
        )
        binding.tabLayout.setViewPager(binding.viewPager)
    }

    override fun getPageName(): String = "family_main_ranking"
}
