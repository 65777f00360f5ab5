/*
 * Hosts two swipeable pages of PopularityListFragment under a tab strip, both built for the song
 * id in the arguments. The FragmentStateAdapter creates each page on demand and hands it the
 * current popularityListener. TabLayoutMediator builds a custom tab view for each position from
 * tabTitles. After setup, the "rank" argument picks the starting page after a 500 ms delay, and
 * the info button opens an alert dialog.
 */
package com.lorrenia.quasato.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ActivityChecker
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as ResourceR
import databinding.PopularityTabBinding
import dialog.DialogHelper

class PopularityTabFragment : BaseFragment<PopularityTabBinding>() {

    /**
     * Both the page count and the tab labels come from this list, so it is filled in initViews
     * before the adapter and mediator read it.
     */
    private val tabTitles = ArrayList<String>()
    /**
     * Read only inside createFragment, so it must be assigned before the pages are created.
     * Changing it later makes no call to pages that already exist.
     */
    var popularityListener:RadarAnalysisListener ?=null

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        tabTitles.add(getString(ResourceR.string.Tg0))
        tabTitles.add(getString(ResourceR.string.yl0))

        // A missing song id becomes an empty string, which is still passed to every page.
        val songId = arguments?.getString("key_song_id") ?: ""

        // a() sets the label's color to ResourceR.color.A1, b() sets it to the fixed gray #9197A3,
        // and c() does nothing. Both a() and b() find the label by R.id.bC in the tab's view,
        // which the mediator below inflates.
        binding.tabLayout.d(object : TabLayout.d_2 {
            override fun c(tab: TabLayout.Tab?) {
            }

            override fun a(tab: TabLayout.Tab?) {
                val customView = tab?.e()
                val label = customView?.findViewById<TextView>(R.id.bC)
                label?.setTextColor(ContextCompat.getColor(requireContext(), ResourceR.color.A1))

            }

            override fun b(tab: TabLayout.Tab?) {
                val customView = tab?.e()
                val label = customView?.findViewById<TextView>(R.id.bC)
                label?.setTextColor(ColorUtils.parseColor("#9197A3"))
            }
        })

        val adapter =
            object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun createFragment(position: Int): Fragment {
                    // Position 1 creates its page with true, and position 0 creates its page with
                    // false.
                    val tabPosition = position == 1
                    return PopularityListFragment.newInstance(songId, tabPosition).apply {
                        setPopularityListener(popularityListener)
                    }
                }

                override fun getItemCount(): Int {
                    return tabTitles.size
                }

        }


        binding.viewPager.adapter = adapter
        val tabLayoutMediator =
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                val customView = LayoutInflater.from(
                    requireContext()
                ).inflate(R.layout.se, tab.h, false)
                val label = customView.findViewById<TextView>(R.id.bC)
                label.text = tabTitles[position]
                tab.q(customView)

            }
        tabLayoutMediator.a()
        binding.btnInfo.setOnClickListener {
            showConfirmDialog(it)
        }
        val rank = arguments?.getString("rank")
        // Selects the starting page 500 ms later through the view pager's queue. rank "total"
        // selects page 1, and anything else, including null, selects page 0.
        binding.viewPager.postDelayed({ selectTabForRank(rank) }, 500)
    }

    private fun selectTabForRank(rank: String?) {

        if (rank=="total") binding.viewPager.setCurrentItem(1)
        else binding.viewPager.setCurrentItem(0)

    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PopularityTabBinding = PopularityTabBinding.inflate(inflater, container, false)

    private fun showConfirmDialog(view: View) {

        // Builds the dialog from three string resources, and its button callback only dismisses
        // it. Nothing is shown when createAlertDialog returns null or when
        // ActivityChecker.isFinished reports the activity as finished.
        DialogHelper.createAlertDialog(
            activity,
            ResourceUtils.getString(ResourceR.string.O60),
            ResourceUtils.getString(ResourceR.string.gX),
            ResourceUtils.getString(ResourceR.string.s)
        ) { dialog, which ->
            dismissDialog(dialog, which)
        }?.takeUnless {
            ActivityChecker.isFinished(activity)
        }?.show()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }


    companion object {
        @JvmStatic
        fun newInstance(songId:String,rank: String): PopularityTabFragment {
        val fragment = PopularityTabFragment()
        val args = Bundle()
        args.putString("key_song_id", songId)
        args.putString("rank",rank)
        fragment.arguments = args
        return fragment
    }}
}
