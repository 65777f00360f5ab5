/*
 * Shows a five-column grid of robots and a chat list, both fed by PracticeViewModel LiveData, and
 * draws speech bubbles and a flying icon over the robot grid. onCreate adds the adapter components
 * and gets the activity-scoped host view model. initData registers fragment-result listeners that
 * pass sing, recording and message events to the view model. initView and initObserver then wire
 * the lists, click handlers and subscriptions. Showing and hiding the bubble share
 * hideBubbleRunnable and the visibility of lytBubble; any pending auto-hide is removed before a
 * manual hide. Navigation back to the container goes out as the result key
 * "jump_to_recording_by_song_bean" with a "song_bean" entry.
 */
package com.lorrenia.practicelib.home

import analytics.AnalyticsTracker
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.practicelib.bean.PracticeExtraChatInfo
import com.lorrenia.practicelib.bean.PracticeQuiteTopGuide
import com.lorrenia.practicelib.bean.PracticeRobotShowBean
import com.lorrenia.practicelib.guie.PracticeGuideManager
import com.lorrenia.practicelib.home.dialog.PracticeInputDialogFragment
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.setListener
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SongBean
import component.ChatComponent
import component.RobotComponent
import host.PracticeHostViewModel as ActivityStack
import image.ImageLoader
import image.load
import databinding.PracticeChatBinding as MvpView
import app.deeplink.DeeplinkRouter
import viewmodel.PracticeViewModel

class PracticeChatFragment : BaseFragment<MvpView>() {

    /**
     * Read lazily from the arguments set by newInstance; it is false when there are no arguments
     * or the key is absent.
     */
    private val immersiveFlag by lazy { arguments?.getBoolean(IS_IMMERSIVE) ?: false }
    private val practiceViewModel by viewModels<PracticeViewModel>()
    /**
     * Set to true by the "hide_stop_recording_bubble" result and never reset here, so every later
     * stop-recording result is ignored for the rest of this instance's life.
     */
    private var recordingBubbleHidden = false

    private fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    // Flies the icon from the matching robot to the first robot in the list
    private fun flyIconToRobot(flyIcon: Pair<*, Int>) {
        // indexOfFirst returns -1 when no robot key matches, and getChildAt(-1) then returns null,
        // so nothing animates.
        val position = robotAdapter.items.indexOfFirst {
            it is RobotComponent.Model && it.key == flyIcon.first
        }
        val child = binding.rcyRobotList.getChildAt(position)
        if (child != null) {
            val position1 = IntArray(2)
            child.getLocationInWindow(position1)
            val target = Rect(position1[0], position1[1], position1[0] + child.measuredWidth, position1[1] + child.measuredHeight)
            val robotView = binding.rcyRobotList.getChildAt(0)
            // The matched robot's rect is passed as the start and child 0's rect as the end, so
            // the icon flies from the matched robot to the first laid-out robot.
            playFlyAnimation(flyIcon.second, target, getViewRect(robotView))
        }
    }

    private fun showGuideText(text: PracticeQuiteTopGuide) {
        // Only a non-null guide text is pushed, and nothing happens if the host view model was not
        // obtained in onCreate.
        text.guideText?.let { hostViewModel?.topGuideText?.value = it }
    }

    private fun showPracticeDialog(updateMessage: List<*>?) {
        if (!updateMessage.isNullOrEmpty()) {
            // Once the guide finishes, the go-sing callback is bound (bindSongJump was skipped
            // while the guide was up) and the host closes practice.
            PracticeGuideManager.showGuide(activity, updateMessage) {
                bindSongJump(true)
                hostViewModel?.closePractice()
            }
        }
    }

    private fun onRobotListLoaded(robotList: List<Any>) {
        robotAdapter.u(robotList)
        bindRefreshCallback()
        // While a guide is showing, the go-sing callback is not bound yet; showPracticeDialog
        // binds it when the guide completes.
        val hideSongBeanSet = !PracticeGuideManager.isGuideShowing()
        bindSongJump(hideSongBeanSet)
        practiceViewModel.setImmersive(isImmersive())
    }

    private fun appendChatMessage(chatMessage: Any) {
        // Builds a new list with the message appended instead of mutating the old one, then
        // scrolls to its last index; an empty list becomes size 1 and scrolls to 0.
        chatAdapter.u(chatAdapter.items + chatMessage)
        binding.rcyChatList.smoothScrollToPosition(chatAdapter.items.size - 1)
    }

    private fun isImmersive(): Boolean {
        return immersiveFlag
    }

    private fun bindRefreshCallback() {
        // Registered again on every robot list load, replacing any earlier registration.
        practiceViewModel.setRefreshCallback {
            hideBubbleRunnable
        }
    }

    private fun bindSongJump(hideSongBeanSet: Boolean) {
        // When false, any callback set earlier stays in place.
        if (!hideSongBeanSet)
            return
        practiceViewModel.setGoSingCallback { songBean ->
            setFragmentResult("jump_to_recording_by_song_bean", bundleOf("song_bean" to songBean))
            val params = HashMap<String, Any>()
            // A null song id is logged as an empty string.
            params["song_id"] = songBean.id.orEmpty()
            AnalyticsTracker.getInstance().logClick("Karaoke", "go_sing", "", params)
        }
    }

    /**
     * Adds a temporary ImageView to the activity's content FrameLayout at the start rect's center,
     * then chains four animations through end listeners: appear, then rotateWithFly, then bling,
     * then disappear, and finally removes the view. For example, with flySize 40 and a start
     * center of (100, 300), topMargin is 280 and marginStart is 80.
     */
    private fun playFlyAnimation(starRes: Int, start: Rect, end: Rect) {
        if (!isAdded) {
            return
        }
        val decorView = activity?.window?.decorView ?: return
        val contentView = decorView.findViewById<FrameLayout>(android.R.id.content) ?: return

        val flySize = ResourceUtils.getDimension(R.dimen.practice_fly_icon_size).toInt()
        val starView = ImageView(requireContext())
        starView.setImageResource(starRes)
        val params = FrameLayout.LayoutParams(flySize, flySize)
        params.topMargin = start.centerY() - flySize / 2
        params.marginStart = start.centerX() - flySize / 2
        contentView.addView(starView, params)

        // Grows from 0 to 0.76 around a pivot at 76% of the view's own size over 1000 ms.
        // fillAfter keeps the last frame until the next animation starts.
        val appear = ScaleAnimation(0f, 0.76f, 0f, 0.76f, Animation.RELATIVE_TO_SELF, 0.76f, Animation.RELATIVE_TO_SELF, 0.76f).apply {
            duration = 1000L
            fillAfter = true
        }

        val rotateWithFly = AnimationSet(true).apply {
            val rotate = ScaleAnimation(0.46f, 1.2f, 0.46f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            // The translation is the difference between the two centers. A start center x of 300
            // and an end center x of 60 give -240.
            val fly = TranslateAnimation(0f, end.exactCenterX() - start.exactCenterX(), 0f, end.exactCenterY() - start.exactCenterY())
            addAnimation(rotate)
            addAnimation(fly)
            duration = 700L
            fillAfter = true
        }

        val bling = ScaleAnimation(1.2f, 0.9f, 1.2f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 800L
            // One reversed repeat shrinks 1.2 to 0.9 and grows back, 1600 ms in total.
            repeatCount = 1
            repeatMode = Animation.REVERSE
            fillAfter = true
        }

        val disappear = AnimationSet(true).apply {
            val zoom = ScaleAnimation(1.2f, 0.3f, 1.2f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            val alpha = AlphaAnimation(1f, 0f)
            addAnimation(zoom)
            addAnimation(alpha)
            duration = 1000L
            fillAfter = true
        }

        // Listeners are attached after starting, which works because the animation only runs on
        // later frames.
        starView.startAnimation(appear)

        appear.setListener(onEnd = {
            starView.startAnimation(rotateWithFly)
        })

        // The view is moved to the end rect's center because the next startAnimation drops the
        // translation; without this the icon would jump back to the start. With end.left 20, width
        // 100 and flySize 40, marginStart becomes 50.
        rotateWithFly.setListener(onEnd = {
            val newParams = starView.layoutParams as FrameLayout.LayoutParams
            newParams.topMargin = end.top + (end.height() - flySize) / 2
            newParams.marginStart = end.left + (end.width() - flySize) / 2
            starView.layoutParams = newParams
            starView.startAnimation(bling)
        })

        bling.setListener(onEnd = {
            starView.startAnimation(disappear)
        })

        disappear.setListener(onEnd = {
            contentView.post {
                contentView.removeView(starView)
            }
        })
    }

    /**
     * A visible bubble first has its pending hide cancelled and is hidden, then the same views are
     * reconfigured for the new robot and content.
     */
    private fun showBubble(robotView: View, content: CharSequence, duration: Long, extraChatInfo: PracticeExtraChatInfo?) {
        if (!isAdded) {
            return
        }
        if (binding.lytBubble.visibility == View.VISIBLE) {
            binding.lytBubble.removeCallbacks(hideBubbleRunnable)
            hideBubble()
        }

        binding.viewBubbleMask.visibility = View.VISIBLE
        val position = IntArray(2)
        robotView.getLocationInWindow(position)
        val left = position[0]
        val robotWidth = robotView.measuredWidth
        val screenWidth = ScreenUtils.getScreenWidth()
        val arrowWidth = ResourceUtils.dp2px(20)
        // realL is the robot's distance from the screen's start edge. In RTL with a 1080 screen,
        // width 200 and left 800, realL is 80.
        val realL = if (ResourceUtils.isRtl()) {
            screenWidth - robotWidth - left
        } else {
            left
        }

        // arrow
        val arrow = binding.imgBubbleTriangle
        val arrowParams = arrow.layoutParams as ViewGroup.MarginLayoutParams
        // Centers the arrow under the robot. With realL 80, width 200 and an arrow of 60 px,
        // marginStart is 80 + 100 - 30 = 150.
        arrowParams.marginStart = realL + robotWidth / 2 - arrowWidth / 2
        arrow.layoutParams = arrowParams


        // bubble
        val bubble = binding.layoutBubble
        val bubbleParams = bubble.layoutParams as FrameLayout.LayoutParams
        // When less than 20dp remains past the robot's end edge, the bubble is anchored to END
        // with that gap as marginEnd, so the two end edges line up. With a screen of 1080, realL
        // 880 and width 190, the gap is 10, which is below 60 at 3x density.
        val outOfScreen = screenWidth - realL - robotWidth < ResourceUtils.dp2px(20)
        if (outOfScreen) {
            bubbleParams.gravity = Gravity.END
            bubbleParams.marginEnd = screenWidth - realL - robotWidth
        } else {
            bubbleParams.marginEnd = 0
            bubbleParams.gravity = Gravity.CENTER_HORIZONTAL
        }
        bubble.layoutParams = bubbleParams

        // message
        binding.txtBubbleMessage.text = content
        if (extraChatInfo != null) {
            // The button text changes only when one is supplied; otherwise the text from an
            // earlier bubble remains.
            extraChatInfo.bubbleButtonText?.let {
                binding.txtBubbleButton.text = it
            }
        }
        // The listener is replaced on every show so it captures the current extraChatInfo.
        binding.txtBubbleButton.setOnClickListener {
            onBubbleButtonClick(extraChatInfo, it)
        }
        // A null extraChatInfo or an unknown style falls to the last branch and hides both the
        // extra panel and the button. The unused image is set INVISIBLE, so it keeps its layout
        // space.
        if (extraChatInfo?.bubbleStyle == NO_STYLE) {
            binding.lytBubbleExtra.visibility = View.GONE
            binding.txtBubbleButton.visibility = View.GONE
        } else if (extraChatInfo?.bubbleStyle == SONG_STYLE) {
            binding.lytBubbleExtra.visibility = View.VISIBLE
            binding.txtBubbleButton.visibility = View.VISIBLE
            binding.imgSongCover.visibility = View.VISIBLE
            binding.imgRoomAvatar.visibility = View.INVISIBLE
            binding.txtBubbleTitle.text = extraChatInfo.songBean?.title
            binding.txtBubbleSubtitle.text = extraChatInfo.songBean?.artist
            ImageLoader.with(this)
                .load(extraChatInfo.songBean?.cover_image)
                .placeholder(R.drawable.song_cover_placeholder)
                .error(R.drawable.song_cover_placeholder)
                .into(binding.imgSongCover)
        } else if (extraChatInfo?.bubbleStyle == ROOM_STYLE) {
            binding.lytBubbleExtra.visibility = View.VISIBLE
            binding.txtBubbleButton.visibility = View.VISIBLE
            binding.imgRoomAvatar.visibility = View.VISIBLE
            binding.imgSongCover.visibility = View.INVISIBLE
            binding.imgRoomAvatar.load(extraChatInfo.profileImage)
            binding.txtBubbleTitle.text = extraChatInfo.roomName
            binding.txtBubbleSubtitle.text = extraChatInfo.roomText
        } else {
            binding.lytBubbleExtra.visibility = View.GONE
            binding.txtBubbleButton.visibility = View.GONE
        }

        // anim
        binding.lytBubble.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.bubble_show)
        binding.lytBubble.startAnimation(anim)

        // A duration of zero or less means no auto-hide; the bubble stays until a click hides it.
        if (duration > 0) {
            binding.lytBubble.postDelayed(hideBubbleRunnable, duration)
        }
    }

    private fun onBubbleButtonClick(extraChatInfo: PracticeExtraChatInfo?, view: View) {
        // Does nothing when the info or its click handler is null.
        extraChatInfo?.onClickSpanClick?.onClick(view)
    }

    /**
     * Uses laid-out width and height, while flyIconToRobot builds its rect from measured sizes.
     */
    private fun getViewRect(view: View): Rect {
        val rect = Rect()
        val position = IntArray(2)
        view.getLocationInWindow(position)
        rect.left = position[0]
        rect.top = position[1]
        rect.right = position[0] + view.width
        rect.bottom = position[1] + view.height
        return rect
    }

    /**
     * A single instance, so removeCallbacks can cancel exactly the runnable that postDelayed
     * queued.
     */
    private val hideBubbleRunnable = Runnable {
        hideBubble()
    }

    private fun hideBubble() {
        // Returns when the fragment is detached or the bubble is not visible. The mask is hidden
        // at once, but the bubble becomes GONE only when the hide animation ends.
        if (!isAdded) {
            return
        }
        if (binding.lytBubble.visibility != View.VISIBLE) {
            return
        }
        binding.viewBubbleMask.visibility = View.GONE
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.bubble_hide)
        anim.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                binding.lytBubble.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        binding.lytBubble.startAnimation(anim)
    }

    private fun registerFragmentResults() {
        // Called from initData. Each handler ignores bundles without a "song_bean" entry.
        setFragmentResultListener("on_sing_start") { _, bundle ->
            (bundle.getParcelable("song_bean") as SongBean?)?.let { practiceViewModel.onSingStart(it) }
        }

        setFragmentResultListener("on_sing_end") { _, bundle ->
            (bundle.getParcelable("song_bean") as SongBean?)?.let { songBean ->
                val scoreMax = bundle.getInt("score_max")
                val scoreALL = bundle.getInt("score_all")
                // getInt returns 0 for a missing key, so events with a missing or zero score are
                // dropped.
                if (scoreMax > 0 && scoreALL > 0) {
                    practiceViewModel.onSingEnd(songBean, scoreMax, scoreALL)
                }
            }
        }

        setFragmentResultListener("on_singing_score_change") { _, bundle ->
            (bundle.getParcelable("song_bean") as SongBean?)?.let { songBean ->
                val scoreCurrent = bundle.getInt("score_max")
                val scoreALL = bundle.getInt("score_all")
                if (scoreCurrent > 0 && scoreALL > 0) {
                    practiceViewModel.onSingingScoreChange(songBean, scoreCurrent, scoreALL)
                }
            }
        }

        setFragmentResultListener("on_without_earphone") { _, _ -> practiceViewModel.onWithoutEarphone() }

        setFragmentResultListener("practice_container_stop_recording") { _, _ ->
            if (recordingBubbleHidden.not()) {
                // Only the song is forwarded; the deeplink argument is ignored.
                practiceViewModel.onStopRecording { deeplink, songBean ->
                    setFragmentResult("jump_to_recording_by_song_bean", bundleOf("song_bean" to songBean))
                }
            }
        }

        setFragmentResultListener("practice_close_recording_page") { _, _ ->
            practiceViewModel.onCloseRecordingPage { route, mUri ->
                jumpOrOpenLink(route, mUri)
            }
        }

        setFragmentResultListener("hide_stop_recording_bubble") { _, _ ->
            recordingBubbleHidden = true
        }

        listenFragmentResult("send_message_by_self") { _: String, bundle: Bundle ->
            // 发送消息
            bundle.getCharSequence("message")?.let {
                // A missing message is ignored.
                practiceViewModel.sendMessage(it)
            }
        }
    }

    private fun jumpOrOpenLink(deepLink: String, mUri: SongBean?) {
        // A null isPracticing counts as not practicing. While practicing, a back press is
        // dispatched instead of navigating.
        val practicing = practiceViewModel.isPracticing == true
        if (practicing) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            return
        }

        // An empty deeplink sends the song, which may be null, back as a jump result; otherwise
        // the router opens the link.
        if (deepLink.isEmpty()) {
            setFragmentResult("jump_to_recording_by_song_bean", bundleOf("song_bean" to mUri))
        } else {
            DeeplinkRouter.open(activity, deepLink)
        }
    }

    companion object {
        // Arguments key
        private const val IS_IMMERSIVE = "is_immersive"

        /**
         * Compared with extraChatInfo.bubbleStyle in showBubble to pick the bubble's extra panel.
         */
        private const val NO_STYLE = 0
        private const val SONG_STYLE = 1
        private const val ROOM_STYLE = 2

        /**
         * Stores the flag in the arguments so it survives recreation; immersiveFlag reads it.
         */
        fun newInstance(isImmersive: Boolean): PracticeChatFragment {
            return PracticeChatFragment().apply {
                arguments = bundleOf(IS_IMMERSIVE to isImmersive)
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): MvpView =
        MvpView.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        registerFragmentResults()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Init View
        binding.rcyRobotList.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.rcyRobotList.adapter = robotAdapter
        binding.rcyChatList.layoutManager = LinearLayoutManager(requireContext())
        binding.rcyChatList.adapter = chatAdapter
        // Keeps bubble text between 50% and 80% of screen width, which is 540 to 864 px on a 1080
        // px screen.
        binding.txtBubbleMessage.maxWidth = (ScreenUtils.getScreenWidth() * 0.8f).toInt()
        binding.txtBubbleMessage.minWidth = (ScreenUtils.getScreenWidth() * 0.5f).toInt()
        // Lets clickable spans in the bubble content react to taps.
        binding.txtBubbleMessage.movementMethod = LinkMovementHelper.getInstance()
        binding.btnComment.setOnClickListener(this::commentClicked)
        binding.lytBubble.setOnClickListener(this::onBubbleBodyClick)
        binding.txtBubbleMessage.setOnClickListener(this::onBubbleMessageClick)
        binding.viewBubbleMask.setOnClickListener(this::onBubbleTriggerClick)
    }

    override fun initObserver() {
        super.initObserver()
        // Observing with viewLifecycleOwner ties the subscriptions to the view, so they end when
        // it is destroyed and start again with the new view.
        practiceViewModel.robotList.observe(viewLifecycleOwner, Observer(this::onRobotListLoaded))
        practiceViewModel.chatMessage.observe(viewLifecycleOwner, Observer(this::appendChatMessage))
        practiceViewModel.robotShow.observe(viewLifecycleOwner, Observer(this::onRobotShow))
        practiceViewModel.toast.observe(viewLifecycleOwner, Observer(this::showToast))
        practiceViewModel.flyIcon.observe(viewLifecycleOwner, Observer { flyIconToRobot(it) })
        practiceViewModel.quiteTopGuide.observe(viewLifecycleOwner, Observer(this::showGuideText))
        practiceViewModel.guideList.observe(viewLifecycleOwner, Observer(this::showPracticeDialog))
    }

    // Init Data
    private val robotAdapter = LegoAdapter()

    private val chatAdapter = LegoAdapter()

    /**
     * Activity-scoped; it stays null if there is no activity in onCreate, and then every use is
     * skipped.
     */
    private var hostViewModel: ActivityStack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        robotAdapter.addComponent(RobotComponent(onItemClick = {
            practiceViewModel.onRobotClick(it) { songBean ->
                setFragmentResult("jump_to_recording_by_song_bean", bundleOf("song_bean" to songBean))
            }
        }))
        chatAdapter.addComponent(ChatComponent())
        activity?.let {
            hostViewModel = ViewModelProvider(it).get(ActivityStack::class.java)
        }
    }


    private fun onRobotShow(result: PracticeRobotShowBean?) {
        // Posted so the robot list finishes its pending layout before child views are looked up
        // and measured.
        binding.rcyRobotList.post {
            showRobotBubble(result)
        }
    }

    private fun commentClicked(view: View) {
        PracticeInputDialogFragment.show(this.childFragmentManager)
        AnalyticsTracker.getInstance().logClick("Karaoke", "comment", "", null)
    }

    private fun onBubbleBodyClick(view: View) {
        // A tap on the bubble cancels the timed hide and hides it now.
        binding.lytBubble.removeCallbacks(hideBubbleRunnable)
        hideBubble()

    }

    private fun onBubbleMessageClick(view: View) {
        binding.lytBubble.removeCallbacks(hideBubbleRunnable)
        hideBubble()

    }

    private fun onBubbleTriggerClick(view: View) {
        // The mask only acts while the bubble is visible.
        if (binding.lytBubble.visibility == View.VISIBLE) {
            binding.lytBubble.removeCallbacks(hideBubbleRunnable)
            hideBubble()
        }
    }

    private fun showRobotBubble(robotShowBean: PracticeRobotShowBean?) {

        if (robotShowBean == null) return
        // A key that matches no robot gives -1, getChildAt returns null, and no bubble is shown.
        val index = robotAdapter.items.indexOfFirst {
            if (it is RobotComponent.Model) {
                if (it.key == robotShowBean.key) {
                    return@indexOfFirst true
                }
            }
            return@indexOfFirst false
        }
        binding.rcyRobotList.getChildAt(index)?.let {
            showBubble(it, robotShowBean.text, robotShowBean.duration, robotShowBean.extraChatInfo)
        }

    }
}
