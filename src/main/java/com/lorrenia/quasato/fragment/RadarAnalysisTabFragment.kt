/*
 * Shows a two-page ViewPager2 of RadarAnalysisListFragment pages for the song id in the arguments,
 * tied to a TabLayout with custom tab labels. initViews fills titles first, because both the
 * adapter's page count and the tab binder read it; it then adds the label-recolouring selection
 * listener, sets the adapter, attaches the mediator, and after a delay picks the page named by the
 * rank argument. Page 1 is created with the flag true, and rank "total" selects it. The public
 * listener is handed to each page as it is created, and the delete button opens a confirmation
 * dialog.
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
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R
import dialog.DialogHelper
import databinding.FragmentRadarAnalysisTabBinding

class RadarAnalysisTabFragment : BaseFragment<FragmentRadarAnalysisTabBinding>() {

    /**
     * Filled in initViews before the adapter and mediator are set up; its size is the page count
     * and its entries are indexed by tab position, so each title added means one more page.
     */
    private val titles = mutableListOf<String>()

    private fun bindTabView(tab: TabLayout.Tab, position: Int) {
        // The mediator calls this once per page; the label is inflated with the tab's parent for
        // layout params but not attached to it, then set as the tab's custom view.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.se, tab.parent, false)
        view.findViewById<TextView>(R.id.bC).text = titles[position]
        tab.customView = view
    }

    private fun showConfirmDialog(view: View) {
        val dialog = DialogHelper.createDialog(
            activity,
            ResourceUtils.getString(SharedR.string.O60),
            ResourceUtils.getString(SharedR.string.XZ),
            ResourceUtils.getString(SharedR.string.s)
        ) { dialog, position -> dismissDialog(dialog, position) }
        // Shows the dialog only when one was built and the host activity is not finishing.
        if (dialog != null && !ActivityChecker.isActivityFinished(activity)) {
            dialog.show()
        }
    }

    /**
     * Handles every button of the confirmation dialog; the only effect is dismissal.
     */
    private fun dismissDialog(dialog: DialogInterface, position: Int) {
        dialog.dismiss()
    }

    private fun selectRankPage(rank: String?) {
        // The literal goes first so a null rank falls to the else branch: "total" selects page 1,
        // and any other value, null included, selects page 0.
        if ("total" == rank) {
            binding.viewPager.currentItem = 1
        } else {
            binding.viewPager.currentItem = 0
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        titles.add(getString(SharedR.string.Tg0))
        titles.add(getString(SharedR.string.yl0))
        // A missing argument becomes an empty string, which every page then receives.
        val songId = arguments?.getString(KEY_SONG_ID).orEmpty()

        // Added before the mediator attaches so the labels it creates get recoloured: a selected
        // label takes shared colour A1, an unselected one a fixed parsed colour, and reselection
        // changes nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.bC)?.setTextColor(ContextCompat.getColor(requireContext(), SharedR.color.A1))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.bC)?.setTextColor(ColorUtils.parseColor("#9197A3"))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        binding.viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {

            override fun createFragment(position: Int): Fragment {
                // Only position 1 gets true, which is the page selectRankPage opens for "total";
                // the listener is read when each page is created.
                return RadarAnalysisListFragment.create(songId, position == 1).apply {
                    this.setListener(this@RadarAnalysisTabFragment.listener)
                }
            }

            override fun getItemCount(): Int = titles.size
        }

        // Runs after the adapter is set, so the mediator builds one tab per page and labels each
        // through bindTabView.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabView(tab, position)
        }.attach()

        binding.btnDelete.setOnClickListener {
            this.showConfirmDialog(it)
        }

        val rank = arguments?.getString(KEY_RANK)
        // Switch to the requested rank page once the pager has laid out
        binding.viewPager.postDelayed({ selectRankPage(rank) }, 500)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRadarAnalysisTabBinding {
        return FragmentRadarAnalysisTabBinding.inflate(inflater, container, false)
    }

    /**
     * Read only when a page is created, so setting it later does not reach pages that already
     * exist.
     */
    var listener: RadarAnalysisListener? = null

    companion object {

        @JvmStatic
        fun create(songId: String, rank: String): RadarAnalysisTabFragment = RadarAnalysisTabFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_SONG_ID, songId)
                putString(KEY_RANK, rank)
            }
        }

        private const val KEY_SONG_ID = "key_song_id"
        private const val KEY_RANK = "rank"
    }
}
