/*
 * Hosts a two-page pager of the user's songs, with page 0 a SingSubpageFragment holding a single
 * "my_songs" tab and page 1 a SingDownloadFragment, and drives an edit mode across them.
 * setupViews picks the opening page and wires the tab strip and buttons. The edit and action
 * buttons post EditEvent and ActionEvent on the app event bus. Edit mode, selection and
 * selected-song queries go only to the fragment on the current page, reached through references
 * that the pager adapter records when it creates each page. Results from child pages under three
 * keys are re-sent upward under the same keys.
 */
package com.lorrenia.quasato.sing

import app.abtest.AbTestConfigs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.fragment.SingDownloadFragment
import com.lorrenia.quasato.sing.bean.TabBean
import databinding.FragmentSingMySongsBinding
import eventbus.AppEventBus
import events.ActionEvent
import events.EditEvent
import java.util.concurrent.CopyOnWriteArrayList

class SingMySongsFragment : BaseFragment<FragmentSingMySongsBinding>() {
    private var editMode = false
    private var activitySource: Int? = 0

    companion object {
        fun newInstance(activitySource: Int?) =
            SingMySongsFragment().apply {
                arguments = Bundle().apply { putInt("activity_source", activitySource ?: 0) }
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerResultListeners()
    }

    private fun registerResultListeners() {
        listenForResult("jump_to_recording_by_recording")
        listenForResult("jump_to_playdetail")
        listenForResult("jump_to_song_detail")
    }

    override fun setupViews(bundle: Bundle?) {
        super.setupViews(bundle)
        activitySource = arguments?.getInt("activity_source")
        val tab = requireActivity().intent.extras?.getString("tab")
        // Opens the downloads page (1) when the intent asks for "downloaded" or no network is
        // available, and page 0 otherwise; with network and tab "history", openIndex is 0.
        val openIndex = if (tab == "downloaded" || !NetworkUtils.isNetworkAvailable(context)) 1 else 0
        with(binding) {
            vpgMySongs.adapter = MySongsPagerAdapter(childFragmentManager, openIndex, activitySource)
            tabMySongs.setViewPager(vpgMySongs)
            vpgMySongs.currentItem = openIndex
            // The edit button starts out visible only when the A/B config enables deleting.
            if (AbTestConfigs.isMySongsDeleteEnabled()) {
                btnEdit.visibility = View.VISIBLE
            } else {
                btnEdit.visibility = View.GONE
            }
            btnEdit.setOnClickListener { onEditClick(it) }
            btnAction.setOnClickListener { onActionClick(it) }
        }
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode

        // Edit mode dims the tab strip, shows the action button and turns interception on in both
        // intercept containers. Leaving it reverses each step and shows the edit button again.
        if (editMode) {
            binding.tabMySongs.setAlpha(0.5f)
            binding.btnAction.visibility = View.VISIBLE
            binding.interceptContainer.setIsIntercept(true)
            binding.interceptContent.setIsIntercept(true)
            binding.btnEdit.visibility = View.GONE
        } else {
            binding.tabMySongs.setAlpha(1f)
            binding.btnAction.visibility = View.GONE
            binding.interceptContainer.setIsIntercept(false)
            binding.interceptContent.setIsIntercept(false)
            binding.btnEdit.visibility = View.VISIBLE
        }
        val adapter = binding.vpgMySongs.adapter
        if (adapter !is MySongsPagerAdapter) return
        // Only the page on screen gets the new mode: with currentItem 1 the download fragment is
        // told and the subpage fragment is not. A page whose fragment the adapter has not created
        // yet gives null and is skipped.
        when (binding.vpgMySongs.currentItem) {
            0 -> {
                adapter.getSubpageFragment()?.setEditMode(editMode)
            }
            1 -> {
                adapter.getDownloadFragment()?.setEditMode(editMode)
            }
        }
    }

    fun updateActionVisibility(hide: Boolean) {
        // While editing, the edit button stays hidden whatever value hide has.
        if (editMode) return
        if (hide) {
            binding.btnEdit.visibility = View.GONE
        } else {
            binding.btnEdit.visibility = View.VISIBLE
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSingMySongsBinding = FragmentSingMySongsBinding.inflate(inflater, container, false)

    fun selectSongs(selectAll: Boolean, songIds: ArrayList<String>) {
        val adapter = binding.vpgMySongs.adapter
        if (adapter !is MySongsPagerAdapter) return
        when (binding.vpgMySongs.currentItem) {
            0 -> {
                adapter.getSubpageFragment()?.selectSongs(selectAll, songIds)
            }
            1 -> {
                adapter.getDownloadFragment()?.selectSongs(selectAll, songIds)
            }
        }
    }

    /**
     * Returns null when the adapter is not set up, when the current page's fragment has not been
     * created, or when the current position is neither 0 nor 1.
     */
    fun getSelectedSongs(checkedAll: Boolean): ArrayList<String>? {
        val adapter = binding.vpgMySongs.adapter
        if (adapter !is MySongsPagerAdapter) return null
        return when (binding.vpgMySongs.currentItem) {
            0 -> adapter.getSubpageFragment()?.getSelectedSongs(checkedAll)
            1 -> adapter.getDownloadFragment()?.getSelectedSongs(checkedAll)
            else -> null
        }
    }

    private fun onEditClick(view: View) {
        binding.btnEdit.visibility = View.GONE
        setEditMode(true)
        AppEventBus.getInstance().post(EditEvent())
    }

    private fun onActionClick(view: View) {
        AppEventBus.getInstance().post(ActionEvent())
    }

    private fun listenForResult(key: String) {
        childFragmentManager.setFragmentResultListener(
            key,
            this
        ) { requestKey, result -> forwardFragmentResult(requestKey, result) }
    }

    // Passes a child fragment's result on under the same request key
    private fun forwardFragmentResult(requestKey: String, result: Bundle) {
        setFragmentResult(requestKey, result)
    }

    /**
     * Builds the two pages and remembers the fragment it creates for each, so the outer fragment
     * can call into them; each reference stays null until getItem has run for that position.
     */
    class MySongsPagerAdapter(
        fm: FragmentManager,
        firstPrimaryLoadPos: Int,
        private val activitySource: Int?
    ) : TabPagerAdapter(fm, 1, firstPrimaryLoadPos) {

        private val titles = ResourceUtils.getStringArray(R.array.sing_my_songs_titles)
        private var subpageFragment: SingSubpageFragment? = null
        fun getDownloadFragment(): SingDownloadFragment? = downloadFragment
        private var downloadFragment: SingDownloadFragment? = null
        fun getSubpageFragment(): SingSubpageFragment? = subpageFragment

        override fun getItem(position: Int): Fragment = when (position) {
            // The page's tab list is a CopyOnWriteArrayList holding a single TabBean, whose title
            // comes from the my_songs2 string.
            0 -> SingSubpageFragment.newInstance(activitySource = activitySource).apply {
                subpageFragment = this
                setTabs(
                    CopyOnWriteArrayList<TabBean?>().apply {
                        add(
                            TabBean(
                                ResourceUtils.getString(R.string.my_songs2),
                                "my_songs",
                                0,
                                false,
                                "my_songs"
                            )
                        )
                    },
                    0
                )

            }
            1 -> SingDownloadFragment.newInstance().apply { downloadFragment = this }
            else -> SingSubpageFragment.newInstance(activitySource = activitySource)
        }

        /**
         * Titles are taken from the string array by position; a position past the end of the array
         * gives an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence = titles.getOrNull(position)
            ?: ""

        /**
         * Fixed at two pages, matching the 0 and 1 branches in getItem and in the outer fragment's
         * when blocks.
         */
        override fun getCount(): Int = 2
    }


}
