/*
 * Shows a horizontally paged list of recommended duet recordings for one song, driven by a view
 * model whose LiveData deliver the invites, the loading state, invite errors and lyrics. The
 * page-change callback tells the view model which item and view holder is current, asks for more
 * items near the end of the list, and logs a show event once per item. Cover clicks either hand
 * the recording straight to the host interaction or first query the collab join status and may ask
 * the user to confirm. Playback is stopped when the fragment pauses and before a new duet is
 * created.
 */
package com.lorrenia.recorder.recorderlib.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.view.component.SongRecommendDuetComponent
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.util.SongCollabJoinLogic
import com.lorrenia.quasato.general.bean.CollabJoinStatus
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import databinding.SongRecommendDuetBinding
import app.network2.ApiServiceHolder as GiftServiceHolder
import rxutils.RxSchedulers
import subscriber.ApiSubscriber

/**
 * 推荐的合唱列表页面
 * @property adapter LegoAdapter
 * @property pageChangeCallback Callback
 * @property viewModel SongRecommendDuetViewModel
 * @property interaction DuetInteraction?
 * @property currentPosition Int
 * @property songId String?
 */
class SongRecommendDuetFragment : BaseFragment<SongRecommendDuetBinding>(),
    SongRecommendDuetComponent.DuetListener, SongRecommendDuetComponent.LyricSource {

    /**
     * Read once, on first use, from the "songId" argument; it is null when there are no arguments
     * or no such key, and initData then passes an empty string instead.
     */
    private val songId: String? by lazy {
        arguments?.getString("songId")
    }

    /**
     * Created on first use; its disposables also hold the join-status requests started in
     * onCoverClicked.
     */
    private val collabJoinLogic: SongCollabJoinLogic by lazy {
        SongCollabJoinLogic(this)
    }

    private val adapter: LegoAdapter = LegoAdapter()

    /**
     * Last position that triggered loadMore; it starts at -1 so the first position that qualifies
     * triggers a load, and it stops the same page from requesting again.
     */
    private var currentPosition = -1

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // ViewPager2 keeps its pages in an inner RecyclerView as its first child; the
                // holder is null if that page is not laid out yet, and the view model then
                // receives null.
                val recyclerView = binding.duetViewpager2.getChildAt(0) as? RecyclerView
                val holder = recyclerView?.findViewHolderForAdapterPosition(position)

                // Items that are not DuetModel give a null model, so the view model gets a null
                // bean.
                val duetModel: SongRecommendDuetComponent.DuetModel? =
                    adapter.items.getOrNull(position) as? SongRecommendDuetComponent.DuetModel
                viewModel.onCurrentItemChanged(
                    duetModel?.bean,
                    holder as? SongRecommendDuetComponent.ViewHolder
                )
                // Example: with 10 items, selecting position 7, 8 or 9 calls loadMore because 7 >=
                // 10 - 3, but selecting 7 twice in a row loads only once. With 3 or fewer items,
                // every page qualifies.
                if (currentPosition != position && position >= adapter.items.size - 3) {
                    currentPosition = position
                    viewModel.loadMore()
                }

                duetModel?.run {
                    // The flag lives on the model, so swiping back to an item does not log it
                    // again; if_new is 1 only when the user's join description is non-empty.
                    if (isLogShow.not()) {
                        AnalyticsTracker2.track(
                            event = "sing_recordingpage_duetinvute_show",
                            params = AnalyticsTracker2.EventBuilder()
                                .putString("recording_id", bean?.recording?.id)
                                .putString("recording_user_id", bean?.user?.userID)
                                .putInt(
                                    "if_new",
                                    if (bean?.user?.joinDuetNewUser?.userJoinDesc.isNullOrEmpty()) 0 else 1
                                )
                                .putString("r_info", bean?.rInfo)
                        )
                        isLogShow = true
                    }
                }

            }
        }

    /**
     * Set by the host through setInteraction; every call on it is null-safe, so without a host,
     * clicks only log analytics.
     */
    private var interaction: DuetInteraction? = null

    /**
     * Scoped to this fragment's ViewModelStore.
     */
    private val viewModel: SongRecommendDuetViewModel by lazy {
        ViewModelProvider(this).get(SongRecommendDuetViewModel::class.java)
    }

    /**
     * The join button starts playback of the recording; selecting it goes through onCoverClicked
     * instead.
     */
    override fun onJoinClicked(bean: Recordings, playerView: DuetPlayerView) {
        playRecording(bean, playerView)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeData() {
        super.observeData()
        // All observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.invites.observe(viewLifecycleOwner, ::onInvitesLoaded)
        viewModel.loading.observe(viewLifecycleOwner, ::setLoadingState)
        viewModel.inviteResult.observe(viewLifecycleOwner, ::onInviteResult)
        viewModel.lyric.observe(viewLifecycleOwner, ::onLyricLoaded)
    }


    override fun initData() {
        super.initData()
        viewModel.loadSongId(songId ?: "")
    }

    /**
     * Inflates with the fragment's own layoutInflater; both parameters are ignored.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SongRecommendDuetBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        adapter.run {
            D(true)
            A(true)
            C(false)
        }
        // The component receives this fragment twice, as its DuetListener and as its LyricSource.
        adapter.x(SongRecommendDuetComponent(this, this))
        binding.duetViewpager2.registerOnPageChangeCallback(pageChangeCallback)
        // Keeps three pages on each side built, so neighbouring cards are ready while the scale
        // transform runs.
        binding.duetViewpager2.offscreenPageLimit = 3
        val recyclerView = binding.duetViewpager2.getChildAt(0) as? RecyclerView
        recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // Transformers run in the order they are added: first the scale, then a 10dp margin
        // between pages.
        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(ScalePageTransformer())
        val itemDecoration = MarginPageTransformer(ResourceUtils.dpToPx(10f))
        compositePageTransformer.addTransformer(itemDecoration)
        binding.duetViewpager2.setPageTransformer(compositePageTransformer)
        binding.duetViewpager2.adapter = adapter
        binding.duetCreateButton.setOnClickListener { onCreateDuetClick(it) }
    }

    /**
     * Returns the lyrics last delivered to onLyricLoaded, or null until they arrive.
     */
    override fun getLyricInfo(): LyricInfo? {
        return lyricInfo
    }

    private var lyricInfo: LyricInfo? = null

    fun stopPlayback() {
        viewModel.stop()
    }

    /**
     * If either argument is null, nothing happens.
     */
    fun playRecording(bean: Recordings?, playerView: DuetPlayerView?) {
        bean ?: return
        playerView ?: return
        viewModel.playRecording(bean, playerView)
    }

    fun setInteraction(interaction: DuetInteraction) {
        this.interaction = interaction
    }

    /**
     * Stops playback whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stop()
    }

    /**
     * 处理封面点击事件：合唱录音先请求接口判断是否可以加入合唱，被限制时弹窗确认；其余情况直接回调并打点
     *
     * @param bean
     */
    override fun onCoverClicked(bean: Recordings) {
        // Captured once here; the dialog builder in the async callback uses this same value.
        val context = context
        if (collabJoinLogic.isContextFinished(context)) {
            return
        }
        // Direct path when the recording is not collab style, or when proInviteRemain exists with
        // a status other than 1. Example: a collab recording with proInviteRemain null, or with
        // status 1, goes on to the network check below.
        if (bean.recording?.isCollabStyle != true || (bean.proInviteRemain != null && bean.proInviteRemain?.status != 1)) {
            interaction?.onRecordingSelected(bean)
            AnalyticsTracker2.track(
                event = "sing_recordingpage_joinduetinvute_click",
                params = AnalyticsTracker2.EventBuilder()
                    .putString("recording_id", bean.recording?.id)
                    .putString("recording_user_id", bean.user?.userID)
                    .putInt(
                        "if_new",
                        if (bean.user?.joinDuetNewUser?.userJoinDesc.isNullOrEmpty()) 0 else 1
                    )
                    .putString("r_info", bean.rInfo)
            )
            return
        }
        // 需要判断是否能加入合唱
        val subscriber = object : ApiSubscriber<CollabJoinStatus>() {
            override fun onSuccess(model: CollabJoinStatus) {
                // On a failure code, the server's message is shown; continue selects the recording
                // and logs the click, and cancel only dismisses the dialog.
                if (SongCollabJoinLogic.isCollabJoinFailure(model.code)) {
                    SMAlertDialog.Builder(context!!)
                        .setTitleRes(R.string.collab_join_dialog_title)
                        .setMessageText(model.message)
                        .setNegativeButton(
                            R.string.collab_join_dialog_cancel,
                            DialogInterface.OnClickListener { di, _ -> di.dismiss() }
                        )
                        .setPositiveButton(
                            R.string.collab_join_dialog_continue,
                            DialogInterface.OnClickListener { di, _ ->
                                di.dismiss()
                                interaction?.onRecordingSelected(bean)
                                AnalyticsTracker2.track(
                                    event = "sing_recordingpage_joinduetinvute_click",
                                    params = AnalyticsTracker2.EventBuilder()
                                        .putString(
                                            "recording_id",
                                            bean.recording?.id
                                        )
                                        .putString(
                                            "recording_user_id",
                                            bean.user?.userID
                                        )
                                        .putInt(
                                            "if_new",
                                            if (bean.user?.joinDuetNewUser?.userJoinDesc.isNullOrEmpty()) 0 else 1
                                        )
                                        .putString("r_info", bean.rInfo)
                                )
                            }
                        )
                        .show()
                } else {
                    interaction?.onRecordingSelected(bean)
                    AnalyticsTracker2.track(
                        event = "sing_recordingpage_joinduetinvute_click",
                        params = AnalyticsTracker2.EventBuilder()
                            .putString("recording_id", bean.recording?.id)
                            .putString("recording_user_id", bean.user?.userID)
                            .putInt(
                                "if_new",
                                if (bean.user?.joinDuetNewUser?.userJoinDesc.isNullOrEmpty()) 0 else 1
                            )
                            .putString("r_info", bean.rInfo)
                    )
                }
            }

            override fun onApiError(code: Int, message: String) {
                interaction?.onRecordingSelected(bean)
                AnalyticsTracker2.track(
                    event = "sing_recordingpage_joinduetinvute_click",
                    params = AnalyticsTracker2.EventBuilder()
                        .putString("recording_id", bean.recording?.id)
                        .putString("recording_user_id", bean.user?.userID)
                        .putInt(
                            "if_new",
                            if (bean.user?.joinDuetNewUser?.userJoinDesc.isNullOrEmpty()) 0 else 1
                        )
                        .putString("r_info", bean.rInfo)
                )
            }

            // No cleanup is needed when the request ends, because every outcome is handled in its
            // own callback.
            override fun onFinish() {}
            override fun onNetError(tr: Throwable) {
                interaction?.onRecordingSelected(bean)
                AnalyticsTracker2.track(
                    event = "sing_recordingpage_joinduetinvute_click",
                    params = AnalyticsTracker2.EventBuilder()
                        .putString("recording_id", bean.recording?.id)
                        .putString("recording_user_id", bean.user?.userID)
                        .putInt(
                            "if_new",
                            if (bean.user?.joinDuetNewUser?.userJoinDesc.isNullOrEmpty()) 0 else 1
                        )
                        .putString("r_info", bean.rInfo)
                )
            }
        }
        // The request runs on an IO thread and delivers on the main thread, so the callbacks can
        // touch views and show dialogs.
        GiftServiceHolder.getApiService()
            .getCollabJoinStatus(bean.recording?.user_id, bean.recording?.smId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(subscriber)
        // The disposable is added after subscribe, so collabJoinLogic can dispose of a pending
        // request.
        collabJoinLogic.disposables.add(subscriber.disposable)
    }

    private fun onCreateDuetClick(view: View) {
        // Playback stops before the host takes over to create a duet.
        viewModel.stop()
        interaction?.onCreateDuetClick()
        AnalyticsTracker2.trackEvent("sing_recordingpage_createduet_click")
    }

    /**
     * first says whether to report: it drives the host's empty state and the backend analytics
     * event, with result 1 when the list is empty and 0 otherwise. second is the list given to the
     * adapter.
     */
    private fun onInvitesLoaded(pair: Pair<Boolean, List<Any>>) {
        val report = pair.first
        val invites = pair.second
        adapter.q(invites)
        if (report) {
            interaction?.setEmptyState(invites.isEmpty())
            reportInviteResult(if (invites.isEmpty()) 1 else 0)
        }
    }

    /**
     * A reported error always shows the empty state and logs result 2, so the backend event reads
     * 0 for items, 1 for empty and 2 for error.
     */
    private fun onInviteResult(pair: Pair<Boolean, String>) {
        val report = pair.first
        val message = pair.second
        if (report) {
            interaction?.setEmptyState(true)
            reportInviteResult(2)
        }
    }

    /**
     * A full refresh, so that every bound page reads the new lyrics through getLyricInfo.
     */
    private fun onLyricLoaded(lyricInfo: LyricInfo) {
        this.lyricInfo = lyricInfo
        adapter.notifyDataSetChanged()
    }

    private fun reportInviteResult(result: Int) {
        AnalyticsTracker2.track(
            "sing_recordingpage_duetinvite_backend",
            AnalyticsTracker2.EventBuilder()
                .putString("song_id", songId)
                .putInt("result", result)
        )
    }

    /**
     * The pager and the create container are shown or hidden together, always opposite to the
     * loading view.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding.duetLoading.visibility = View.VISIBLE
            binding.duetViewpager2.visibility = View.GONE
            binding.duetCreateContainer.visibility = View.GONE
        } else {
            binding.duetLoading.visibility = View.GONE
            binding.duetViewpager2.visibility = View.VISIBLE
            binding.duetCreateContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Scales each page between 0.9 and 1 by its distance from the centre of the pager.
     */
    inner class ScalePageTransformer : ViewPager2.PageTransformer {
        private val minScale: Float = 0.9f
        private val maxScale: Float = 1f

        override fun transformPage(page: View, position: Float) {
            // Positions beyond -1 or 1 (pages off screen) are clamped to 1, which gives the
            // minimum scale.
            val newPosition =
                if (position < -1.0f || position > 1.0f) 1.0f else position
            // Example: position -0.5 gives 1 + (-0.5) = 0.5, then 0.9 + 0.5 * 0.1 = 0.95. Position
            // 0 gives 1.0, and position 1 or 2 gives 0.9.
            val newScale = (if (newPosition < 0) 1 + newPosition else 1 - newPosition)
                .let { minScale + it * ((maxScale - minScale) / 1) }
            page.scaleX = newScale
            page.scaleY = newScale
        }
    }

}
