/*
 * Hosts a stack of child pages inside a dialog-style container, opening pages in response to
 * fragment result keys and relaying other keys to its own parent. Pages are pushed by addFragment,
 * which adds a back-stack entry and enables backPressCallback, while removeAllFragments empties
 * the stack and disables it. The callback pops pages until one entry is left, then asks the parent
 * to dismiss the dialog. Most handlers in registerDialogListeners also emit
 * practice_container_show_dialog after adding a page, while most handlers in
 * registerFragmentListeners re-emit their key and bundle unchanged.
 */
package com.lorrenia.quasato.practice.fragment

import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import app.binding.PracticeContainerBinding
import com.melodi.android.melodi.R
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.activity.SearchFragment
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ObjectCache
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.fragment.SingSongDetailFragment
import com.lorrenia.quasato.fragment.SingerSongListPageFragment
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.newdetail.combined.CombinedDetailFragment
import com.lorrenia.quasato.share.PublishRecordFragment
import com.lorrenia.quasato.feature.sing.SubLibraryFragment
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.feature.sing.fragment.CategorySongListPageFragment
import com.lorrenia.quasato.feature.sing.fragment.SingRankFragment
import com.lorrenia.quasato.feature.sing.fragment.SingersPageFragment
import com.lorrenia.quasato.feature.sing.fragment.SongCategoriesPageFragment
import com.lorrenia.quasato.feature.sing.fragment.SortSingersPageFragment
import recorder.SearchReporter

open class PracticeContainerFragment : BaseFragment<PracticeContainerBinding>() {

    companion object {
        fun create() = PracticeContainerFragment()
    }

    /**
     * Starts disabled, so system back is not intercepted until a page is added. With 2 back-stack
     * entries a press pops one and the callback stays enabled. With 1 entry it disables itself and
     * requests dismissal, leaving that last page on the stack. Later presses then go to other
     * callbacks until addFragment enables it again.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isEnabled = childFragmentManager.backStackEntryCount > 1
            if (isEnabled) {
                childFragmentManager.popBackStackImmediate()
            } else {
                setFragmentResult("practice_container_dismiss_dialog", Bundle.EMPTY)
            }
        }
    }

    private fun addFragment(fragment: Fragment, tag: String? = null) {
        // allowStateLoss lets the commit run after state is saved, but such a commit can be lost
        // if the activity is recreated.
        childFragmentManager.commit(allowStateLoss = true) {
            add(R.id.lyt_dialog_inner_container, fragment, tag)
            // Each page becomes one back-stack entry, so a single popBackStackImmediate undoes
            // exactly one addFragment call.
            addToBackStack(null)
            // Making the newest page the primary navigation fragment routes nested back-stack
            // handling in the child manager to that page.
            setPrimaryNavigationFragment(fragment)
        }
        // Enabled after every push so that the next back press pops this page instead of leaving
        // the container.
        backPressCallback.isEnabled = true
    }

    private fun registerFragmentListeners() {
        // A pass-through: the child's key and bundle are re-sent unchanged through this fragment's
        // setFragmentResult.
        listenFragmentResult("content_detail_jump_to_record") { key, bundle -> setFragmentResult(key, bundle) }

        // Besides forwarding the key, this also tells the parent to close the recording page.
        listenFragmentResult("record_edit_page_close") { key, bundle ->
            setFragmentResult(key, bundle)
            setFragmentResult("practice_close_recording_page", Bundle.EMPTY)
        }
        listenFragmentResult("record_edit_record_restart") { key, bundle -> setFragmentResult(key, bundle) }
        listenFragmentResult("record_edit_open_at") { key, bundle -> setFragmentResult(key, bundle) }
        listenFragmentResult("record_edit_open_topic") { key, bundle -> setFragmentResult(key, bundle) }
        listenFragmentResult("record_edit_open_album") { key, bundle -> setFragmentResult(key, bundle) }
        listenFragmentResult("record_edit_open_library") { key, bundle -> setFragmentResult(key, bundle) }

        listenFragmentResult("record_publish_show_progress") { key, bundle -> setFragmentResult(key, bundle) }
        listenFragmentResult("record_publish_hide_progress") { key, bundle -> setFragmentResult(key, bundle) }
        listenFragmentResult("record_publish_success") { key, bundle -> setFragmentResult(key, bundle) }

        listenFragmentResult("practice_container_dismiss_dialog") { key, bundle -> setFragmentResult(key, bundle) }

        listenFragmentResult("jump_to_recording_by_recording") { key, bundle -> setFragmentResult(key, bundle) }
        listenFragmentResult("jump_to_recording_by_song_bean") { key, bundle -> setFragmentResult(key, bundle) }
        listenFragmentResult("jump_to_recording_by_media_bean") { key, bundle -> setFragmentResult(key, bundle) }

        // Saving a draft shows a toast, then asks the parent both to dismiss the container and to
        // close the recording page.
        listenFragmentResult("record_save_draft") { _, _ ->
            showShortRes(R.string.saved_success)
            setFragmentResult("practice_container_dismiss_dialog", Bundle.EMPTY)
            setFragmentResult("practice_close_recording_page", Bundle.EMPTY)
        }

        // The stack is cleared first, which disables the back callback, so PublishRecordFragment
        // becomes the only page and addFragment enables the callback again.
        listenFragmentResult("record_publish_close_page") { _, _ ->
            removeAllFragments()
            addFragment(PublishRecordFragment())
        }

        // Both the id and the name may be null and are passed on as they are.
        listenFragmentResult("jump_to_singer_song_list") { _, bundle ->
            val id = bundle.getString("artists_id")
            val name = bundle.getString("artists_name")
            addFragment(SingerSongListPageFragment.newInstance(1, name, id))
        }
        // If no url is present, no page is added.
        listenFragmentResult("jump_to_sort_singers") { _, bundle ->
            val url = bundle.getString("url")
            if (url != null) {
                val title = bundle.getString("title")
                addFragment(SortSingersPageFragment.newInstance(1, url, title, "21", null))
            }
        }
        listenFragmentResult("jump_to_category_song_list") { _, bundle ->
            val categoryId = bundle.getString("song_categories_id")
            if (categoryId != null) {
                // Falls back to "" when the name key is missing or holds null.
                val categoryName = bundle.getString("song_categories_name", "")
                addFragment(
                    CategorySongListPageFragment.newInstance(
                        1,
                        categoryId,
                        categoryName,
                        null,
                        null,
                    ),
                )
            }
        }
        listenFragmentResult("jump_to_song_detail") { _, bundle ->
            val song = bundle.getParcelable<SongBean>("song_bean")
            if (song != null) {
                jumpToSongDetail(song, false)
            }
        }
        listenFragmentResult("jump_to_search") { _, _ ->
            addFragment(
                SearchFragment.newInstance(21, "mypractiseroom"),
            )
        }
        // Goes through the activity dispatcher, so an enabled backPressCallback handles it exactly
        // like a system back press.
        listenFragmentResult("click_back") { _, _ ->
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // The whole step is skipped if the parcelable is missing; recordId is null when recording
        // is null.
        listenFragmentResult("jump_to_combined_detail") { _, bundle ->
            bundle.getParcelable<Recordings>("record_recording")?.apply {
                addFragment(
                    CombinedDetailFragment.newInstance(
                        recordId = recording?.id,
                        activitySource = 1,
                    ),
                )
            }
        }
        // Emits the same pair of keys as a saved draft, but shows no toast.
        listenFragmentResult("practice_container_finish_recording") { _, _ ->
            setFragmentResult("practice_container_dismiss_dialog", Bundle.EMPTY)
            setFragmentResult("practice_close_recording_page", Bundle.EMPTY)
        }
    }

    /**
     * These handlers use the standard setFragmentResultListener. Most of them add a page and then
     * emit practice_container_show_dialog so the parent shows the container.
     */
    private fun registerDialogListeners() {
        setFragmentResultListener("jump_to_search") { _, _ ->
            addFragment(
                fragment = SearchFragment.newInstance(21, "mypractiseroom"),
            )
            setFragmentResult("practice_container_show_dialog", bundleOf())
        }

        setFragmentResultListener("jump_record_song_preview") { _, _ ->
            val recordInfo = ObjectCache.get("record_info") as? RalviRaInfo
            if (recordInfo != null) {
                SearchReporter.createEditFragment(recordInfo, false)?.let { fragment ->
                    addFragment(fragment, "SongEditFragment")
                    // Commits are asynchronous. Running them now attaches the edit page before the
                    // parent is told to show the dialog and to close the record page.
                    childFragmentManager.executePendingTransactions()
                    setFragmentResult("practice_container_show_dialog", Bundle.EMPTY)
                    setFragmentResult("record_page_close", Bundle.EMPTY)
                }
            }
        }

        setFragmentResultListener("jump_to_song_detail") { _, bundle ->
            val song = bundle.getParcelable<SongBean>("song_bean")
            if (song != null) {
                jumpToSongDetail(song, true)
            }
        }
        setFragmentResultListener("jump_to_my_songs") { _, _ ->
            val fragment = SubLibraryFragment.newInstance(
                1,
                TabBean(
                    ResourceUtils.getString(R.string.my_songs2),
                    "my_songs",
                    0,
                    false,
                    "my_songs",
                ),
                null,
                null,
            )
            addFragment(fragment)
            setFragmentResult("practice_container_show_dialog", Bundle.EMPTY)
        }
        setFragmentResultListener("jump_to_artists") { _, _ ->
            addFragment(
                SingersPageFragment.create(1, "0", null),
            )
            setFragmentResult("practice_container_show_dialog", Bundle.EMPTY)
            AnalyticsTracker.instance().trackEvent("singers", "", "practice", null)
        }
        setFragmentResultListener("jump_to_selection") { _, _ ->
            addFragment(
                SongCategoriesPageFragment.create(1, "0", null),
            )
            setFragmentResult("practice_container_show_dialog", Bundle.EMPTY)
        }
        setFragmentResultListener("jump_to_duet") { _, _ ->
            val fragment = SubLibraryFragment.newInstance(
                1,
                TabBean(
                    ResourceUtils.getString(R.string.main_page_collab),
                    "collab",
                    0,
                    false,
                    "collab",
                ),
                null,
                null,
            )
            addFragment(fragment)
            setFragmentResult("practice_container_show_dialog", Bundle.EMPTY)
        }
        setFragmentResultListener("jump_to_freestyle") { _, bundle ->
            val songId = bundle.getString("song_id")
            // The analytics event and the show request below are sent even when song_id is missing
            // and no page is added.
            if (songId != null) {
                addFragment(
                    SingSongDetailFragment.newInstance(
                        activitySource = 1,
                        songId = songId,
                    ),
                )
            }
            AnalyticsTracker.instance().trackEvent("cappella", "", "", null)
            setFragmentResult("practice_container_show_dialog", Bundle.EMPTY)
        }
        setFragmentResultListener("jump_to_rank") { _, bundle ->
            val title = bundle.getString("title")
            // Without a title, neither a page nor a show request is produced.
            if (title != null) {
                addFragment(
                    SingRankFragment.newInstance(1, title, "", 0, null),
                )
                setFragmentResult("practice_container_show_dialog", Bundle.EMPTY)
            }
        }
        setFragmentResultListener("remove_all_fragment_in_dialog") { _, _ ->
            removeAllFragments()
        }
        setFragmentResultListener("on_dialog_empty_click") { _, _ ->
            //弹窗任意位置被点击
            val fragment = childFragmentManager.fragments.filterNotNull().getOrNull(0)
            if (fragment != null) {
                when (fragment.tag) {
                    "SongEditFragment" -> {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }

                    else -> {
                        setFragmentResult("practice_container_dismiss_dialog", Bundle.EMPTY)
                    }
                }
            }
        }
    }

    /**
     * For each current child, one back-stack entry is popped right away and a removal is queued.
     * The queued removals commit after the loop. The callback is then disabled, so back presses
     * are no longer intercepted.
     */
    private fun removeAllFragments() {
        childFragmentManager.commit(allowStateLoss = true) {
            for (f in childFragmentManager.fragments) {
                childFragmentManager.popBackStackImmediate()
                remove(f)
            }
        }
        backPressCallback.isEnabled = false
    }

    override fun onFirstViewCreated() {
        super.onFirstViewCreated()
        // Dialog listeners are registered before fragment listeners. The keys jump_to_search and
        // jump_to_song_detail appear in both sets, with different handling.
        registerDialogListeners()
        registerFragmentListeners()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registering with this fragment as lifecycle owner keeps the callback active only while
        // this fragment is started, and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): PracticeContainerBinding =
        PracticeContainerBinding.inflate(inflater, container, false)

    /**
     * Matches the source string passed to SearchFragment.newInstance in both search handlers.
     */
    override fun getPageName(): String = "mypractiseroom"

    /**
     * isDialog decides whether the parent is asked to show the dialog.
     */
    protected open fun jumpToSongDetail(songBean: SongBean, isDialog: Boolean) {
        // A null song id becomes "" through orEmpty, while rInfo and title are passed on
        // unchanged.
        addFragment(
            SingSongDetailFragment.newInstance(
                activitySource = 1,
                songId = songBean.id.orEmpty(),
                rInfo = songBean.rInfo,
                songName = songBean.title,
            ),
        )
        // song_id may be null here, because the raw id is used rather than the orEmpty value.
        val params = HashMap<String, Any?>()
        params["song_id"] = songBean.id
        AnalyticsTracker.instance().trackEvent("Song_Details", "", "", params)
        if (isDialog) {
            setFragmentResult("practice_container_show_dialog", Bundle.EMPTY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 向下传递事件
        childFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

}
