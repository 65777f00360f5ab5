/*
 * Shows a picker inside a KTV room where the user sings either a trimmed section of the song or
 * the whole song. Room and song ids travel in the arguments bundle, but the song and media objects
 * are only held in fields set by the factory, so onCreate leaves the page when either is missing.
 * initView wires the listeners and trimmer limits, onLazyLoad posts bindSongInfo to fill the tabs,
 * lyrics and cover, and tab changes switch between the trimmer and the scrolling lyrics.
 * Confirming posts a KtvSingEvent on RxBus and then sends room event 850022 with true; closing or
 * pressing back sends it with false.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.OnTabSelectListener
import com.quasato.app.model.GetUserSongResponse
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import tabs.TabEntity
import blur.CoverBlurTransformation
import events.KtvSingEvent
import bus.RxBus
import viewbinding.KtvSingModeSelectBinding

/**
 * KTV 房间中选择演唱模式（片段 / 整首）并确认开唱的页面。
 */
class KtvSingModeSelectFragment : BaseFragment<KtvSingModeSelectBinding>() {
    companion object {


        private const val  ARG_ROOM_ID = "roomId"
        private const  val ARG_SONG_ID = "songId"

        /**
         * The song and media objects must be set here, before the fragment is attached, because
         * onCreate checks them and the bundle does not carry them.
         */
        fun newInstance(
            roomId: Long,
            songId: Long,
            songData: GetUserSongResponse?,
            mediaBean: SMMediaBean?,
        ): KtvSingModeSelectFragment {
            return KtvSingModeSelectFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_ROOM_ID, roomId)
                    putLong(ARG_SONG_ID, songId)
                }
                setUserSong(songData)
                setMediaBean(mediaBean)
            }
        }
    }

    /**
     * Falls back to 0 when there are no arguments; a missing key also reads as 0.
     */
    private val roomId by lazy { arguments?.getLong(ARG_ROOM_ID) ?: 0L }
    private val songId by lazy { arguments?.getLong(ARG_SONG_ID) ?: 0L }

    private var userSong: GetUserSongResponse? = null
    private var mediaBean: SMMediaBean? = null

    /**
     * The pair's values are passed as the trimmer's initial bounds after conversion to Int;
     * without media data both are 0.
     */
    private val clipTimeValue: Pair<Long, Long>
        get() = mediaBean?.clipRecommendTime ?: Pair(0L, 0L)

    /**
     * Position 0 is the clip tab and 1 the full-song tab; it starts at 1 to match the tab that
     * bindSongInfo selects.
     */
    private var selectedPosition = 1
    /**
     * Enabled from the start, so back never pops the fragment directly and always goes through
     * exitPage.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            exitPage()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Tied to viewLifecycleOwner so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        binding.ivClose.setOnDebouncedClick {
            exitPage()
        }
        binding.buttonRecordPlay.setOnDebouncedClick {
            startRecording()
            // Only clip-mode starts are tracked.
            if (selectedPosition == 0) {
                AnalyticsTracker2.trackEvent("voice_voiceroom_ktv_episodestart_click")
            }
        }
        binding.viewBack.setOnClickListener {
            // 消费点击事件，防止穿透
        }

        // 默认截取 30s
        binding.lrcTrimmerView.setTrimmerMinTime(30000L)
        binding.lrcTrimmerView.setDefaultTrimmerTime(30000L)
        binding.lrcTrimmerView.setTrimmerMaxTime(-1L)
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabSelect(position: Int) {
                updateTabContent(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        binding.lrcTrimmerView.setTrimListener(true,TrimmerCallback())
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The title is null when no song was set.
        binding.tvTitle.text = userSong?.title
        // Posted so song binding runs from lyricView's message queue instead of inside onLazyLoad;
        // skipped when the picker was replaced or removed (its view gone) before the post runs.
        binding.lyricView.post { if (view != null) bindSongInfo() }
    }

    private fun bindSongInfo() {
        val tabDataList = listOf(
            ResourceUtils.getString(R.string.ktv_sing_mode_clip),
            ResourceUtils.getString(R.string.ktv_sing_mode_full)
        )
        val clipTime = clipTimeValue
        binding.tabLayout.setTabData(ArrayList(tabDataList.map { TabEntity(it) }))
        // Selects the full-song tab, so the page opens in full-song mode.
        binding.tabLayout.currentTab = 1
        val lyric = userSong?.getLyricInfo(true, binding.lyricView.context)
        binding.lyricView.setRecordScene(true)
        binding.lyricView.setLyric(lyric)
        binding.lrcTrimmerView.loadLyricAsync(lyric, clipTime.first.toInt(), clipTime.second.toInt())
        // Glide is used only while the context is valid. The black background applies only when
        // there is no cover URL, because also returns the non-null URL even if Glide is skipped.
        binding.viewBack.let { view ->
            userSong?.coverImage?.also { coverUrl ->
                (if (context.isValidContext()) Glide.with(this) else null)
                    ?.load(coverUrl)
                    ?.transform(CoverBlurTransformation(view.context, 80))
                    ?.into(view)
            } ?: view.setBackgroundColor(Color.BLACK)
        }
    }

    private fun updateTabContent(position: Int) {
        // Computed before selectedPosition is overwritten, so re-entering the same position does
        // not reload the trimmer.
        val isTabChanged = selectedPosition != position
        selectedPosition = position
        val clip = clipTimeValue
        val lyric = userSong?.getLyricInfo(true, AppContextHolder.getAppContext())
        when (position) {
            0 -> {
                binding.lrcTrimmerView.setVisible()
                binding.svLyric.setGone()
                // The reload is attempted only when moving to the clip tab from another tab. The
                // selection is refreshed only when loadLyricIfNeeded returns true, and that
                // refresh is posted to the trimmer's queue rather than run inline.
                if (isTabChanged && binding.lrcTrimmerView.loadLyricIfNeeded(
                        lyric,
                        clip.first.toInt(),
                        clip.second.toInt()
                    )
                ) {
                    binding.lrcTrimmerView.post { binding.lrcTrimmerView.refreshSelection() }
                }

                // Tracked on every switch to the clip tab.
                AnalyticsTracker2.trackEvent("voice_voiceroom_ktv_episode_click")
            }

            else -> {
                // Any position other than 0 is treated as full-song mode.
                binding.lrcTrimmerView.setGone()
                binding.svLyric.setVisible()
            }
        }
    }

    private fun exitPage() {
        // Sent with false, as opposed to true after a confirmed start.
        KtvRoomManager.getRoomController(roomId).sendEvent(850022, false)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): KtvSingModeSelectBinding {
        return KtvSingModeSelectBinding.inflate(inflater, container, false)
    }

    private fun startRecording() {
        // Clip mode sends the selected range; full mode sends only the song id. For example, a
        // start of 10000 becomes 6000 and a start of 2500 becomes 0, while the end time is passed
        // unchanged.
        val normalEvent = if (selectedPosition == 0) {
            val startTime = binding.lrcTrimmerView.startSelectTime
            // 开始时间往前推 4000ms，不足 4000ms 时从 0 开始。
            val newStartTime = if (startTime >= 4000L) startTime - 4000L else 0L

            KtvSingEvent(
                songId, false, newStartTime,
                binding.lrcTrimmerView.endSelectTime
            )
        } else {
            KtvSingEvent(songId, false)
        }

        // The sing event is posted before the room event that closes the picker.
        RxBus.getInstance().post(normalEvent)
        KtvRoomManager.getRoomController(roomId).sendEvent(850022, true)
    }

    fun setMediaBean(smMediaBean: SMMediaBean?) {
        mediaBean = smMediaBean
    }

    fun setUserSong(userSong: GetUserSongResponse?) {
        this.userSong = userSong
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 缺少歌曲或媒体数据时直接退出
        if (userSong == null || mediaBean == null) {
            exitPage()
        }
    }
}
