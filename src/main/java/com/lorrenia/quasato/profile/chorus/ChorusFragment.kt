/*
 * Shows a two-tab page. It reads a TabBean from the "tab_info" argument, labels two toggle buttons
 * with its first two sub-type names, and gives the sub-types to a pager. Checking a button moves
 * the pager to page 0 or 1.
 */
package com.lorrenia.quasato.profile.chorus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.shared.models.bean.TabBean

import com.lorrenia.quasato.core.view.TabPagerAdapter

import databinding.FragmentChorusBinding

class ChorusFragment : BaseFragment<FragmentChorusBinding>() {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        val tabBean = arguments?.getParcelable<TabBean>("tab_info")

        // Labels use entries 0 and 1 of subType; a missing argument or a null subType leaves the
        // text null.
        vb.firstTabButton.text = tabBean?.subType?.get(0)?.name
        vb.secondTabButton.text = tabBean?.subType?.get(1)?.name

        val list = tabBean?.subType
        val pagerAdapter = TabPagerAdapter(childFragmentManager)
        // With scrolling turned off, page changes come only from the button listeners below.
        vb.viewPager.setScroll(false)
        vb.viewPager.setAdapter(pagerAdapter)
        pagerAdapter.setTabs(list)
        vb.viewPager.setCurrentItem(0)

        vb.firstTabButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                vb.viewPager.setCurrentItem(0)
            }
        }

        vb.secondTabButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                vb.viewPager.setCurrentItem(1)
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChorusBinding {
        return FragmentChorusBinding.inflate(inflater)
    }

    companion object
}
