/*
 * Builds a three-tab song picker: a help button launches an intent through IntentFactory, and
 * three resource titles are paired by index with the my-songs, favorite and recommended fragments
 * in a TabPagerAdapter that drives the view pager and its tab strip. The fragment list is filled
 * in setupViews, so scrollToLastPage depends on setupViews having run first.
 */
package com.lorrenia.livelib.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.TabPagerAdapter
import lk0.IntentFactory
import sz.FragmentLivePickerSongsBinding

/**
 * 歌曲选择
 */
class LivePickerSongsFragment : BaseFragment<FragmentLivePickerSongsBinding>() {

    /**
     * Index i here is labelled by title i in the list built in setupViews.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLivePickerSongsBinding {
        return FragmentLivePickerSongsBinding.inflate(inflater, container, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        viewBinding.helpButton.setOnClickListener {
            activity?.apply {
                IntentFactory.launch(this, 18, "liveroom")
            }
        }

        // Title order must match the order the fragments are added below, because the adapter
        // pairs them by position.
        val items = listOf(
            ResourceUtils.getString(R.string.vD),
            ResourceUtils.getString(R.string.sA),
            ResourceUtils.getString(R.string.dG),
        )

        fragments.add(LiveMySongFragment())
        fragments.add(LiveFavoriteSongsFragment())
        fragments.add(LiveRecommendSongsFragment())

        // childFragmentManager is used because the pages are nested inside this fragment.
        val adapter = TabPagerAdapter(fragments, items.toTypedArray(), childFragmentManager, 0)
        viewBinding.viewPager.adapter = adapter
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager)
    }

    fun scrollToLastPage() {
        // Only moves off the first tab; with three fragments it jumps from index 0 to 2 and leaves
        // any other selected tab alone.
        if (viewBinding.viewPager.currentItem != 0) return
        viewBinding.viewPager.currentItem = fragments.size - 1
    }

    companion object {

        fun newInstance(): LivePickerSongsFragment {
            return LivePickerSongsFragment()
        }
    }
}
