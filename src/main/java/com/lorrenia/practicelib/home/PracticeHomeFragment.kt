/*
 * Drives the practice home screen. It loads home info through a fragment-scoped view model, then
 * builds the tab pager, the shortcut popup and the song-count badge from the result. It also shows
 * the progress of a recording upload from publish-state results sent by the parent manager.
 * Navigation is never done here: every click, shortcut or relayed child result becomes a
 * setFragmentResult under a "jump_to_…" or "recording_publish_…" key, and whoever listens on the
 * parent fragment manager acts on it. Analytics events are logged alongside each action.
 */
package com.lorrenia.practicelib.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import app.core.state.IndexHolder
import session.UserManager
import com.lorrenia.quasato.core.toolkit.ext.observeFragmentResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.view.TitledFragmentPagerAdapter
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.practiceinterfacelib.bean.PracticeRecordingPublishModel
import com.lorrenia.practicelib.R
import com.lorrenia.practicelib.view.ShortcutPopupWindow
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.flyco.tablayout.listener.OnTabSelectListener
import bus.EventBus
import image.ImageLoader
import schedulers.RxSchedulers
import viewmodel.PracticeSharedViewModel
import databinding.PracticeHomeBinding
import listener.OnItemClickListener
import analytics.AnalyticsTracker
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR

class PracticeHomeFragment : BaseFragment<PracticeHomeBinding>(), View.OnClickListener, OnItemClickListener {

    /**
     * Resolved on first access; a missing argument bundle or key yields an empty page name.
     */
    private val pageNameArgument by lazy {
        arguments?.getString("page_name") ?: ""
    }
    /**
     * A missing argument bundle or key means non-immersive, which selects the plain header
     * background in setupViews.
     */
    private val immersive by lazy {
        arguments?.getBoolean("is_immersive") ?: false
    }
    /**
     * Obtained from the activity in bindViewModel, so it is shared with other fragments of the
     * same activity; it stays null if no activity is attached at that point.
     */
    private var sharedViewModel: PracticeSharedViewModel? = null
    /**
     * The lazy value is cached, so if no activity is attached on first access it stays null for
     * the fragment's lifetime and all shortcut calls become no-ops.
     */
    private val shortcutAdapter by lazy {
        activity?.let { ShortcutPopupWindow(it, this) }
    }

    /**
     * Scoped to this fragment, so home info and publish state survive configuration changes but
     * are not shared with the tab fragments.
     */
    private val viewModel: PracticeHomeViewModel by lazy { ViewModelProvider(this).get(PracticeHomeViewModel::class.java) }

    companion object {
        /**
         * Stores both values in the arguments bundle so they are restored when the system
         * recreates the fragment.
         */
        fun createInstance(pageName: String, isImmersive: Boolean): PracticeHomeFragment {
            return PracticeHomeFragment().apply {
                arguments = bundleOf(
                        "page_name" to pageName,
                        "is_immersive" to isImmersive,
                )
            }
        }
    }

    override fun getPageName(): String = pageNameArgument

    override fun initData() {
        super.initData()
        // Uses viewLifecycleOwner, which requires the view to exist when initData runs; the
        // listener is removed automatically when the view is destroyed. A null parcelable is
        // passed through as a null model, which showUploadState ignores.
        parentFragmentManager.setFragmentResultListener("recording_publish_state_change", viewLifecycleOwner) { _, bundle ->
            val model = bundle.getParcelable<PracticeRecordingPublishModel>("practice_recording_publish_model")
            viewModel.updatePublishModel(model)
        }
        // Results arriving under these keys are re-posted unchanged, with the same key and bundle,
        // to this fragment's parent manager.
        observeFragmentResult("jump_to_recording_by_song_bean") { requestKey, bundle ->
            setFragmentResult(requestKey, bundle)
        }
        observeFragmentResult("jump_to_song_detail") { requestKey, bundle ->
            setFragmentResult(requestKey, bundle)
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        binding.btnSearchSongs.setOnClickListener(this)
        binding.practiceImgUploadResend.setOnClickListener(this)
        binding.practiceImgUploadDelete.setOnClickListener(this)
        binding.ivMytutorial.setOnClickListener(this)
        binding.ivShortcutIcon.setOnClickListener(this)
        binding.stbListTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Positions 0 and 1 both map to "Recommended" through the else branch; for
                // example, selecting position 3 logs "Trending".
                val praram = hashMapOf<String, Any>()
                val type = when (position) {
                    1 -> "Recommended"
                    2 -> "Popular"
                    3 -> "Trending"
                    4 -> "Emerging"
                    else -> "Recommended"
                }
                praram["recommend"] = type
                AnalyticsTracker.instance().trackRecommend(getPageName(), "recommend", "", praram)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // On each IndexHolder event the home-info LiveData is observed again, so the song badge is
        // redrawn from the latest successful result.
        addDisposable(
                EventBus.getInstance().toObservable(IndexHolder::class.java)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe {
                            viewModel.homeInfoLiveData().observe(viewLifecycleOwner) { res ->
                                if (res.isSuccessful && res.data != null) {
                                    showSongCount(res.data?.mySongCount ?: 0)
                                }
                            }
                        }
        )
        if (immersive) {
            binding.llHeaderContainer.setBackgroundResource(R.drawable.bg_practice_header_immersive)
        } else {
            binding.llHeaderContainer.setBackgroundResource(R.drawable.bg_practice_header)
        }
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // The activity scope is used so loginState, set in onClick, is visible to other screens
        // sharing that activity.
        activity?.let { sharedViewModel = ViewModelProvider(it).get(PracticeSharedViewModel::class.java) }
        // The loading view is only stopped and hidden on success; on failure it keeps running and
        // a toast is shown instead.
        binding.lytLoading.startLoading()
        viewModel.homeInfoLiveData().observe(viewLifecycleOwner) { res ->
            if (res.isSuccessful && res.data != null) {
                res.data?.shortcut?.let { shortcutAdapter?.setShortcuts(it) }
                res.data?.tab?.let { tabList ->
                    val fragmentList = ArrayList<Fragment>()
                    // One list fragment per tab, in server order; only index 0 is flagged as the
                    // first fragment, and each gets its tab's callback and key.
                    for (i in tabList.indices) {
                        fragmentList.add(
                                PracticeHomeListFragment.newInstance(
                                        callback = tabList[i].callback,
                                        pageName = getPageName(),
                                        isFirstFragment = (i == 0),
                                        tabKey = tabList[i].key,
                                )
                        )
                    }
                    binding.vpPager.apply {
                        // Tab titles come from the same list, so titles and pages line up by
                        // index; a null name becomes an empty title.
                        adapter = TitledFragmentPagerAdapter(fragmentList, tabList.map { it.name.orEmpty() }.toTypedArray(), childFragmentManager)
                        binding.stbListTab.setViewPager(binding.vpPager)
                        // The tab strip is removed before being added so a repeated home-info
                        // result does not register it twice as a page-change listener.
                        removeOnPageChangeListener(binding.stbListTab)
                        addOnPageChangeListener(binding.stbListTab)
                        binding.stbListTab.notifyDataSetChanged()
                    }
                }
                showSongCount(res.data?.mySongCount ?: 0)
                // Logs the default "Recommended" tab once the pager is built, because the select
                // listener only fires on user tab changes.
                val map = hashMapOf<String, Any>()
                map["recommend"] = "Recommended"
                AnalyticsTracker.instance().trackRecommend(getPageName(), "recommend", "", map)
                binding.lytLoading.stopLoading()
                binding.lytLoading.isVisible = false
            } else {
                // A network error shows the shared network_error string; any other failure shows
                // the server's message.
                if (res.isNetworkError) {
                    ToastUtils.showShort(ResourceUtils.getString(CommonR.string.network_error))
                } else {
                    ToastUtils.showShort(res.message)
                }
            }
        }
        viewModel.publishModelLiveData()
                .observe(viewLifecycleOwner) { model ->
                    showUploadState(model)
                }
    }

    /**
     * For example, 42 shows "42", 150 shows the song_count_max string, and 0 or a negative count
     * hides the badge.
     */
    private fun showSongCount(count: Int) {
        if (count > 0) {
            binding.tvSongCount.visibility = View.VISIBLE
            binding.tvSongCount.text = if (count < 100) {
                count.toString()
            } else {
                ResourceUtils.getString(R.string.song_count_max)
            }
        } else {
            binding.tvSongCount.visibility = View.GONE
        }
    }

    private fun showUploadState(model: PracticeRecordingPublishModel?) {
        // Results can arrive while the fragment is detached; touching the binding then is skipped.
        if (!isAdded) {
            return
        }
        // A null model leaves the upload views exactly as they were.
        if (model != null) {
            binding.songUploadStateGroup.isVisible = true
            ImageLoader
                    .with(binding.ivUploadIcon)
                    .load(model.cover)
                    .placeholder(GeneralR.drawable.cover_placeholder)
                    .error(GeneralR.drawable.cover_placeholder)
                    .into(binding.ivUploadIcon)
            // state 1: uploading, 2: uploaded, 3: upload failed
            when (model.state) {
                1 -> {
                    binding.practicePgbUploadingProgress.isVisible = true
                    binding.practiceImgUploadingCoverMask.isVisible = false
                    binding.practiceImgUploadResend.isVisible = false
                    binding.practiceImgUploadDelete.isVisible = false
                    binding.tvUploadDesc.text = ResourceUtils.getString(R.string.practice_uploading)
                    // Capped so an in-progress upload never shows a full bar; a reported 100
                    // displays as 99 until state 2 arrives.
                    binding.practicePgbUploadingProgress.progress = model.progress.coerceAtMost(99)
                }
                2 -> {
                    binding.practicePgbUploadingProgress.isVisible = true
                    binding.practiceImgUploadingCoverMask.isVisible = false
                    binding.practiceImgUploadResend.isVisible = false
                    binding.practiceImgUploadDelete.isVisible = false
                    binding.tvUploadDesc.text = ResourceUtils.getString(GeneralR.string.upload_success)
                    binding.practicePgbUploadingProgress.progress = 100
                    // The success banner hides itself after 3000 ms.
                    binding.songUploadStateGroup.postDelayed({
                        binding.songUploadStateGroup.isVisible = false
                    }, 3000)
                }
                3 -> {
                    binding.practicePgbUploadingProgress.isVisible = false
                    binding.practiceImgUploadingCoverMask.isVisible = true
                    binding.practiceImgUploadResend.isVisible = true
                    binding.practiceImgUploadDelete.isVisible = true
                    binding.tvUploadDesc.text = ResourceUtils.getString(R.string.practice_upload_failed)
                    // The failed model is kept in the view tag so the resend and delete buttons in
                    // onClick can send it back with their result.
                    binding.songUploadStateGroup.tag = model
                }
                else -> {
                    // Any unrecognised state hides the upload group entirely.
                    binding.songUploadStateGroup.isVisible = false
                }
            }
        }
    }

    override fun onItemClick(itemView: View, item: Any?, vararg payloads: Any?) {
        // The popup is dismissed before handling so it closes even for unknown shortcut types.
        shortcutAdapter?.dismiss()
        (item as? ShortcutItemBinder.ShortcutItem)?.let { item ->
            val map = hashMapOf<String, Any>()
            // Each known type sends its own result key and sets the analytics action; "free_style"
            // passes the shortcut's song id and "ktv_rank" passes the title.
            when (item.type) {
                "free_style" -> {
                    setFragmentResult("jump_to_freestyle", bundleOf("song_id" to item.shortcutInfo?.songId))
                    map["functional_action"] = "cappella"
                }
                "my_songs" -> {
                    setFragmentResult("jump_to_my_songs", Bundle.EMPTY)
                    map["functional_action"] = "singed"
                }
                "duet" -> {
                    setFragmentResult("jump_to_duet", Bundle.EMPTY)
                    map["functional_action"] = "chorus"
                }
                "ktv_rank" -> {
                    setFragmentResult("jump_to_rank", bundleOf("title" to item.title))
                    map["functional_action"] = "Ranking"
                }
                "selection" -> {
                    setFragmentResult("jump_to_selection", Bundle.EMPTY)
                    map["functional_action"] = "feature"
                }
                "artist" -> {
                    setFragmentResult("jump_to_artists", Bundle.EMPTY)
                    map["functional_action"] = "singer"
                }
                else -> return
            }
            AnalyticsTracker.instance().trackEvent(getPageName(), "Functional_Area", "", map)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PracticeHomeBinding {
        return PracticeHomeBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.btnSearchSongs -> {
                setFragmentResult("jump_to_search", Bundle.EMPTY)
                AnalyticsTracker.instance().trackEvent(getPageName(), "search", getPageName(), null)
            }
            // Does nothing unless a failed upload has stored its model in the tag.
            binding.practiceImgUploadResend -> {
                (binding.songUploadStateGroup.tag as? PracticeRecordingPublishModel)?.let { model ->
                    setFragmentResult(
                            "recording_publish_resend",
                            bundleOf(
                                    "practice_recording_publish_model" to model
                            )
                    )
                }
            }
            binding.practiceImgUploadDelete -> {
                // The group is hidden first, then the close result is sent only if a failed model
                // is stored in the tag.
                binding.songUploadStateGroup.isVisible = false
                (binding.songUploadStateGroup.tag as? PracticeRecordingPublishModel)?.let { model ->
                    setFragmentResult(
                            "recording_publish_close",
                            bundleOf(
                                    "practice_recording_publish_model" to model
                            )
                    )
                }
            }
            binding.ivMytutorial -> {
                // A logged-in user gets the login guard; otherwise the my-songs result is sent.
                // The "singed" event is logged in both branches.
                if (UserManager.isLogin()) {
                    LoginGuard(context).requireLogin(false)
                } else {
                    setFragmentResult("jump_to_my_songs", Bundle.EMPTY)
                }
                AnalyticsTracker.instance().trackEvent(getPageName(), "Functional_Area", "", hashMapOf<String, Any>().apply { put("functional_action", "singed") })
            }
            binding.ivShortcutIcon -> {
                // The popup is anchored to the shortcut icon and toggled between shown and hidden.
                shortcutAdapter?.let {
                    it.toggleShowing(binding.ivShortcutIcon)
                }
            }
        }
        // Runs after every click handled here, whichever branch matched, and only once the shared
        // view model has been obtained.
        sharedViewModel?.loginState?.value = true
    }

}
