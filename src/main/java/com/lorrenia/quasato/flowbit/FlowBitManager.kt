/*
 * Decides when to show a floating recommendation card over the top activity, fetches its content
 * and shows it for a fixed number of seconds with a live countdown. Requests start from
 * tryShowFlowBit (called directly, after a delay, from the popular-feed counters, or by
 * showPageFlowBit), from showGrowthFlowBit, or from DynamicEvent messages on the RxBus.
 * dispatchFlowBit picks a builder by the entity's type string, fills a CardViews holder from a
 * SnackBar layout, wires the close and action buttons, and starts a countdown that dismisses the
 * card when it ends. Every request and countdown subscription goes into one shared
 * CompositeDisposable, which onDestroy disposes. The counters, guide flags and currentPage are
 * object-wide state, so all callers share them.
 */
package com.lorrenia.quasato.flowbit

import account.UserManager
import analytics.AnalyticsTracker
import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import api.ApiClient
import app.AccountManager2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.ktvlib.controller.RoomInfoPopup
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnClickAction
import com.lorrenia.quasato.general.view.snackbar.SnackBar
import com.lorrenia.quasato.growth.GrowthRepository
import com.lorrenia.quasato.newsing.view.AutoPollRecyclerView
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.user.model.UserModel
import events.DynamicEvent
import floatwindow.FloatWindowManager
import flowbitmodel.ChorusSingEntity
import flowbitmodel.DrawGuessEntity
import flowbitmodel.FlowBitEntity
import flowbitmodel.KaraokeSingEntity
import flowbitmodel.LiveStreamingEntity
import flowbitmodel.LudoEntity
import flowbitmodel.PaperAirplaneEntity
import flowbitmodel.TopicEntity
import flowbitmodel.UniversalEntity
import imageloader.ImageLoader
import imagetransform.BlurTransformation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import ktv.KtvRoomState
import launcher.ActivityLauncher
import app.live.router.LiveRouter
import record.RecordManager
import runtime.DisposableHub
import rxutil.RxBus

/**
 * Being an object, there is a single instance per process, so the counters and currentPage are
 * shared by every screen that reports to it; onDestroy only runs if this object is registered as
 * an observer on some lifecycle.
 */
object FlowBitManager : LifecycleObserver {

    /**
     * Created lazily by addDisposable and set back to null by disposeDisposables, so after a
     * dispose the next add starts a fresh composite.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Plain flags behind the public getters and setters; nothing else in this object reads or
     * writes them.
     */
    private var guideEnabled = false
    private var guideShown = false

    /**
     * Counters for the "popular" page only: totalShowCount only ever grows, pendingShowCount
     * counts shows since the last click, and clickCount counts clicks.
     */
    private var totalShowCount = 0
    private var pendingShowCount = 0
    private var clickCount = 0

    /**
     * Runs once, when the object is first used. This subscription is not added to disposables, so
     * disposeDisposables does not end it and it keeps delivering DynamicEvent on the main thread
     * for the life of the process.
     */
    init {
        RxBus.getDefault()
            .toObservable(DynamicEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onDynamicEvent(it) }
    }

    private val TAG: String = FlowBitManager::class.java.simpleName

    /**
     * Set by tryShowFlowBit just before a request, then read by dispatchFlowBit for analytics;
     * showGrowthFlowBit and showDynamicFlowBit leave it unchanged, so their cards report whatever
     * page was set last.
     */
    private var currentPage = ""

    fun isGuideEnabled() = guideEnabled

    fun setGuideEnabled(enabled: Boolean) {
        guideEnabled = enabled
    }

    fun isGuideShown() = guideShown

    fun setGuideShown(shown: Boolean) {
        guideShown = shown
    }

    /**
     * Events whose page is null are dropped; otherwise the page string is sent as request content
     * to showDynamicFlowBit.
     */
    private fun onDynamicEvent(event: DynamicEvent) {
        event.page?.let { showDynamicFlowBit(it) }
    }

    fun getCurrentPage() = currentPage

    /**
     * Case-insensitive match, so "Popular" also counts; any other page is ignored.
     */
    fun onItemClicked(page: String) {
        if (!"popular".equals(page, ignoreCase = true)) {
            return
        }
        // A click restarts the run of shows counted by pendingShowCount, so request 21 needs 15
        // shows in a row with no click between them.
        clickCount++
        pendingShowCount = 0
    }

    /**
     * Called once per item shown; only the "popular" page changes the counters.
     */
    fun onItemShown(page: String) {
        if (!"popular".equals(page, ignoreCase = true)) {
            return
        }
        totalShowCount++
        pendingShowCount++
        if (totalShowCount == 15 && clickCount in 2..3) {
            tryShowFlowBit(22, page = page)
        }
        // Resetting before the request means the next 21 needs another 15 shows; with no clicks it
        // fires at shows 15, 30, 45 and so on, and at show 15 it can fire together with request
        // 22.
        if (pendingShowCount >= 15) {
            pendingShowCount = 0
            tryShowFlowBit(21, page = page)
        }
    }

    /**
     * A null card ends here through the elvis return; a card that is no longer on screen is left
     * alone, so a card already closed by hand is not dismissed twice.
     */
    private fun onCountdownFinished(view: CardViews) {
        val isShown = view.card?.isShown ?: return
        if (isShown) {
            view.card?.dismiss()
        }
    }

    /**
     * The remaining seconds are put into the flow_bit_universal string; nothing happens when the
     * layout has no duration text view.
     */
    private fun updateCountdownText(
        view: CardViews,
        count: Long
    ) = view.durationText?.let {
        it.text = ResourceUtils.getString(R.string.flow_bit_universal, count)
    }

    // 倒计时出错时不做处理
    private fun ignoreError(error: Throwable) {
    }

    private fun startAutoPoll(recyclerView: AutoPollRecyclerView) {
        recyclerView.startPolling(0L)
    }

    /**
     * Example with a 9-second card: the first tick carries 1, giving 8 remaining, and the last
     * tick carries 9, giving 0.
     */
    private fun calcRemaining(
        animDuration: Int,
        elapsedSeconds: Long
    ): Long = animDuration - elapsedSeconds

    /**
     * The timer's emitted value is not used; the delayed request goes through the same gates as a
     * direct tryShowFlowBit call.
     */
    private fun scheduleShow(pageType: Int, page: String, it: Long) {
        tryShowFlowBit(pageType, page)
    }

    /**
     * Every check that fails returns false. When there is no top activity, the activity checks are
     * skipped and only the game and transition checks apply.
     */
    internal fun canShowFlowBit(): Boolean {
        val activity = AccountManager2.getInstance().getTopActivity()
        if (activity != null) {
            val root = activity.findViewById<View>(android.R.id.content)
            // Blocks the card when the content view is more than 50dp shorter than the screen
            // height.
            if (root.height < ScreenUtils.getScreenHeight() - ResourceUtils.dp(50)) {
                return false
            }
            if (ActivityLauncher.blockedActivities().contains(activity.javaClass.name)) {
                return false
            }
            if (KtvRoomState.isInRoom()) {
                return false
            }
            if (LiveRouter.isLoginLiveRoom) {
                return false
            }
        }
        // These two checks run even without a top activity.
        if (DisposableHub.isGameRunning()) {
            return false
        }
        return !ActivityLauncher.isTransitioning()
    }

    /**
     * Mutable holder for the views of one card. Each builder fills only the fields its layout
     * uses, and every field stays null when the content view is null or the layout has no view
     * with that id, so all readers use safe calls.
     */
    class CardViews {
        var card: SnackBar? = null
        var rootView: View? = null
        var titleText: TextView? = null
        var startIcon: ImageView? = null
        var infoView: View? = null
        var closeIcon: ImageView? = null
        var avatarView: AvatarView? = null
        var backgroundImage: ImageView? = null
        var pictureImage: ImageView? = null

        var subtitleText: TextView? = null
        var durationText: TextView? = null

        //内容
        var buttonText: TextView? = null
        var durationButton: LinearLayout? = null

        //数量
        var countText: TextView? = null

        var peopleRecycler: RecyclerView? = null

        var marqueeView: ViewFlipper? = null

        var animationView: LottieAnimationView? = null
    }

    // ——————————————————————————————————————————————————上浮推荐——————————————————————————————————————————————————


    /**
     * 绘制通用卡片。
     */
    private fun buildUniversalCard(
        universalEntity: UniversalEntity,
        contentView: View?,
        displaySeconds: Int
    ): CardViews = CardViews().apply {
        // The SnackBar duration is given in milliseconds, so 9 seconds becomes 9000. A null
        // content view leaves card null, and then every lookup below is null too.
        card = contentView?.let { SnackBar.make(it, R.layout.layout_universal, displaySeconds * 1000) }

        durationText = card?.layout?.findViewById(R.id.tv_duration)
        closeIcon = card?.layout?.findViewById(R.id.iv_close)

        backgroundImage = card?.layout?.findViewById(R.id.rl_background)
        pictureImage = card?.layout?.findViewById(R.id.iv_picture)
        subtitleText = card?.layout?.findViewById(R.id.tv_describe)

        durationButton = card?.layout?.findViewById(R.id.btn_duration)

        val tvButton = card?.layout?.findViewById<TextView>(R.id.tv_button)

        universalEntity.buttonText?.let {
            tvButton?.text = it
        }

        // The same URL is loaded twice: sharp with 16dp rounded corners into the picture, and
        // cropped, rounded and blurred into the background. The background is only loaded when a
        // URL exists; with no URL only the picture is hidden.
        if (!universalEntity.pictureUrl.isNullOrEmpty()) {
            pictureImage?.visibility = View.VISIBLE
            pictureImage?.let { image ->
                ImageLoader.with(image).load(universalEntity.pictureUrl.orEmpty())
                    .transform(RoundedCorners(ResourceUtils.dp(16))).into(image)
            }

            //设置背景
            backgroundImage?.let { image ->
                ImageLoader.with(image).load(universalEntity.pictureUrl.orEmpty())
                    .transform(i_2(), RoundedCorners(ResourceUtils.dp(16)), BlurTransformation(image.context, 90))
                    .into(image)
            }
        } else {
            pictureImage?.visibility = View.GONE
        }

        // An empty description hides the subtitle, so no blank line is left on the card.
        if (universalEntity.description.isNullOrEmpty()) {
            subtitleText?.visibility = View.GONE
        } else {
            subtitleText?.text = universalEntity.description
            subtitleText?.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the shared room layout used for the room_ludo, room_sing and room_drawguess types; it
     * only looks up views and starts the Lottie line animation, and the matching bind function
     * then restyles it for one kind of room.
     */
    private fun buildKaraokeRoomCard(
        activity: Activity,
        contentView: View?,
        displaySeconds: Int
    ): CardViews = CardViews().apply {
        // Null when contentView is null; then every field below is null and the bind function that
        // follows does nothing visible.
        card = contentView?.let { SnackBar.make(it, R.layout.layout_karaoke_room, displaySeconds * 1000) }
        rootView = card?.layout?.findViewById(R.id.cl_karaoke)
        titleText = card?.layout?.findViewById(R.id.tv_title)

        startIcon = card?.layout?.findViewById(R.id.iv_start)
        infoView = card?.layout?.findViewById(R.id.ll_start)

        closeIcon = card?.layout?.findViewById(R.id.iv_flow_bit_close)
        durationText = card?.layout?.findViewById(R.id.tv_duration)
        buttonText = card?.layout?.findViewById(R.id.tv_content)
        durationButton = card?.layout?.findViewById(R.id.btn_duration)

        countText = card?.layout?.findViewById(R.id.tv_num)

        subtitleText = card?.layout?.findViewById(R.id.tv_describe)
        peopleRecycler = card?.layout?.findViewById(R.id.people_recycler)

        marqueeView = card?.layout?.findViewById(R.id.marquee_view)

        // The animation starts playing here, but it stays hidden unless the bind step finds an
        // online count and makes it visible.
        animationView = card?.layout?.findViewById(R.id.lav_line)
        animationView?.setAnimation("lottie/party_feed_state_anim/data.json")
        animationView?.playAnimation()
    }


    /**
     * 绘制你画我猜。
     */
    private fun bindDrawGuessCard(
        drawGuessEntity: DrawGuessEntity,
        view: CardViews?
    ) = view?.apply {
        // Backgrounds, icon, button label and accent colour set the draw-guess look on the shared
        // room layout built by buildKaraokeRoomCard.
        rootView?.background = ResourceUtils.getDrawable(R.drawable.ic_draw_guess_bg)
        titleText?.background = ResourceUtils.getDrawable(R.drawable.bg_draw_guess_left)
        startIcon?.background = ResourceUtils.getDrawable(R.drawable.bg_draw_guess_start_recommendation)
        infoView?.background = ResourceUtils.getDrawable(R.drawable.bg_draw_guess_recommendation)
        startIcon?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_draw_guess_recommendation))
        // Looked up again from the layout rather than read from subtitleText, which
        // buildKaraokeRoomCard fills from the same id.
        val describeText = card?.layout?.findViewById<TextView>(R.id.tv_describe)

        buttonText?.text = ResourceUtils.getString(R.string.flow_bit_join_game)
        durationText?.setTextColor(ResourceUtils.getColor(R.color.c_349085))
        buttonText?.setTextColor(ResourceUtils.getColor(R.color.c_349085))
        titleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_flow_bit_draw_guess), null, null, null)

        // With a null online count the count text and line animation keep their layout visibility.
        drawGuessEntity.onlineCount?.let {
            countText?.visibility = View.VISIBLE
            animationView?.visibility = View.VISIBLE
            countText?.text = it.toString()
        }

        titleText?.text = ResourceUtils.getString(R.string.flow_bit_room_recommendation)

        // The marquee gets one line per non-empty piece, game name first (formatted with
        // flow_bit_gaming) and then the notice, each a single white 14sp line cut with an
        // ellipsis. When both are null or empty the whole info area is hidden.
        if (!drawGuessEntity.notice.isNullOrEmpty() || !drawGuessEntity.gameName.isNullOrEmpty()) {
            drawGuessEntity.gameName?.let {
                val textView = TextView(infoView?.context)
                textView.textSize = 14F
                textView.setLines(1)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setTextColor(ResourceUtils.getColor(R.color.white))
                textView.text = ResourceUtils.getString(R.string.flow_bit_gaming, it)
                marqueeView?.addView(textView)
            }
            drawGuessEntity.notice?.let {
                val textView = TextView(infoView?.context)
                textView.textSize = 14F
                textView.setLines(1)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setTextColor(ResourceUtils.getColor(R.color.white))
                textView.text = it
                marqueeView?.addView(textView)
            }
            infoView?.visibility = View.VISIBLE
        } else {
            infoView?.visibility = View.GONE
        }
        describeText?.text = drawGuessEntity.description ?: ""
        // A horizontal avatar row is shown only when a users list is present; the adapter receives
        // the list and the type string "room_drawguess".
        drawGuessEntity.users?.let {
            if (peopleRecycler != null) {
                peopleRecycler?.layoutManager = LinearLayoutManager(card?.layout?.context, LinearLayoutManager.HORIZONTAL, false)
            }
            peopleRecycler?.adapter = FlowBitAvatarAdapter(it, "room_drawguess")
        }
    }


    /**
     * 绘制 Karaoke 演唱。
     */
    private fun bindKaraokeCard(
        singEntity: KaraokeSingEntity,
        view: CardViews?
    ) = view?.apply {
        // Same steps as the draw-guess binder, with karaoke backgrounds, the join-room label and a
        // purple accent.
        rootView?.background = ResourceUtils.getDrawable(R.drawable.ic_karaoke_room_bg)
        titleText?.background = ResourceUtils.getDrawable(R.drawable.bg_karaoke_left)
        startIcon?.background = ResourceUtils.getDrawable(R.drawable.bg_karaoke_start_recommendation)
        infoView?.background = ResourceUtils.getDrawable(R.drawable.bg_karaoke_recommendation)
        startIcon?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_karaoke_music))

        buttonText?.text = ResourceUtils.getString(R.string.flow_bit_join_room)

        val describeText = card?.layout?.findViewById<TextView>(R.id.tv_describe)
        durationText?.setTextColor(ResourceUtils.getColor(R.color.c_8D41FF))
        buttonText?.setTextColor(ResourceUtils.getColor(R.color.c_8D41FF))
        titleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_flow_bit_karaoke), null, null, null)

        singEntity.onlineCount?.let {
            countText?.visibility = View.VISIBLE
            animationView?.visibility = View.VISIBLE
            countText?.text = it.toString()
        }

        titleText?.text = ResourceUtils.getString(R.string.flow_bit_room_recommendation)

        // Here the first marquee line is the song name formatted with flow_bit_singing, followed
        // by the notice; each is added only if non-null.
        if (!singEntity.notice.isNullOrEmpty() || !singEntity.songName.isNullOrEmpty()) {
            singEntity.songName?.let {
                val textView = TextView(infoView?.context)
                textView.textSize = 14F
                textView.setLines(1)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setTextColor(ResourceUtils.getColor(R.color.white))
                textView.text = ResourceUtils.getString(R.string.flow_bit_singing, it)
                marqueeView?.addView(textView)
            }
            singEntity.notice?.let {
                val textView = TextView(infoView?.context)
                textView.textSize = 14F
                textView.setLines(1)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setTextColor(ResourceUtils.getColor(R.color.white))
                textView.text = it
                marqueeView?.addView(textView)
            }
            infoView?.visibility = View.VISIBLE
        } else {
            infoView?.visibility = View.GONE
        }
        describeText?.text = singEntity.description ?: ""
        singEntity.users?.let {
            if (peopleRecycler != null) {
                peopleRecycler?.layoutManager = LinearLayoutManager(card?.layout?.context, LinearLayoutManager.HORIZONTAL, false)
            }
            peopleRecycler?.adapter = FlowBitAvatarAdapter(it, "room_sing")
        }
    }

    /**
     * 绘制 Ludo 游戏。
     */
    private fun bindLudoCard(
        ludoEntity: LudoEntity,
        view: CardViews?
    ) = view?.apply {
        // Same steps as the other room binders, with Ludo backgrounds, the join-game label and a
        // blue accent.
        rootView?.background = ResourceUtils.getDrawable(R.drawable.ic_ludo_bg)
        titleText?.background = ResourceUtils.getDrawable(R.drawable.bg_ludo_left)
        startIcon?.background = ResourceUtils.getDrawable(R.drawable.bg_ludo_start_recommendation)
        infoView?.background = ResourceUtils.getDrawable(R.drawable.bg_ludo_recommendation)
        startIcon?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_draw_guess_recommendation))

        buttonText?.text = ResourceUtils.getString(R.string.flow_bit_join_game)

        val describeText = card?.layout?.findViewById<TextView>(R.id.tv_describe)
        durationText?.setTextColor(ResourceUtils.getColor(R.color.c_4699F3))
        buttonText?.setTextColor(ResourceUtils.getColor(R.color.c_4699F3))
        titleText?.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.ic_flow_bit_ludo), null, null, null)

        ludoEntity.onlineCount?.let {
            countText?.visibility = View.VISIBLE
            animationView?.visibility = View.VISIBLE
            countText?.text = it.toString()
        }

        titleText?.text = ResourceUtils.getString(R.string.flow_bit_room_recommendation)

        if (!ludoEntity.notice.isNullOrEmpty() || !ludoEntity.gameName.isNullOrEmpty()) {
            ludoEntity.gameName?.let {
                val textView = TextView(infoView?.context)
                textView.textSize = 14F
                textView.setLines(1)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setTextColor(ResourceUtils.getColor(R.color.white))
                textView.text = ResourceUtils.getString(R.string.flow_bit_gaming, it)
                marqueeView?.addView(textView)
            }
            ludoEntity.notice?.let {
                val textView = TextView(infoView?.context)
                textView.textSize = 14F
                textView.setLines(1)
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setTextColor(ResourceUtils.getColor(R.color.white))
                textView.text = it
                marqueeView?.addView(textView)
            }
            infoView?.visibility = View.VISIBLE
        } else {
            infoView?.visibility = View.GONE
        }
        describeText?.text = ludoEntity.description ?: ""
        ludoEntity.users?.let {
            if (peopleRecycler != null) {
                peopleRecycler?.layoutManager = LinearLayoutManager(card?.layout?.context, LinearLayoutManager.HORIZONTAL, false)
            }
            peopleRecycler?.adapter = FlowBitAvatarAdapter(it, "room_sing")
        }
    }

    /**
     * 绘制 Topic 话题。
     */
    private fun buildTopicCard(
        topic: TopicEntity,
        v: View?,
        secs: Int
    ): CardViews = CardViews().apply {
        // Topic cards use their own layout; the duration, close and button views are stored so
        // dispatchFlowBit can wire them like every other card.
        card = v?.let { SnackBar.make(it, R.layout.layout_topic, secs * 1000) }
        durationText = card?.layout?.findViewById(R.id.tv_duration)
        closeIcon = card?.layout?.findViewById(R.id.iv_close)
        durationButton = card?.layout?.findViewById(R.id.btn_duration)

        val ivAvatar = card?.layout?.findViewById<ImageView>(R.id.iv_avatar)
        val tvTopicName = card?.layout?.findViewById<TextView>(R.id.tv_topic_name)
        val tvJoinedNum = card?.layout?.findViewById<TextView>(R.id.tv_joind_num)
        val tvViewNum = card?.layout?.findViewById<TextView>(R.id.tv_view_num)
        subtitleText = card?.layout?.findViewById(R.id.tv_describe)

        // The logo is cropped with 16dp rounded corners; with no logo the image view keeps
        // whatever the layout gives it.
        ivAvatar?.let {
            topic.logo?.let { logo ->
                ImageLoader.with(it).load(logo)
                    .transform(
                        i_2(),
                        RoundedCorners(
                            ResourceUtils.dp(16)
                        )
                    )
                    .into(it)
            }
        }
        tvTopicName?.text = topic.name

        // A count of zero hides its line. Non-zero counts go through formatCountText, so the
        // number part is white and 14dp.
        if (topic.joinedCount != 0L) {
            tvJoinedNum?.run {
                text = formatCountText(topic.joinedCount, R.string.flow_bit_joind)
                visibility = View.VISIBLE
            }
        } else {
            tvJoinedNum?.run { visibility = View.GONE }
        }

        if (topic.viewCount != 0L) {
            tvViewNum?.run {
                text = formatCountText(topic.viewCount, R.string.flot_bit_view)
                visibility = View.VISIBLE
            }
        } else {
            tvViewNum?.run { visibility = View.GONE }
        }

        if (topic.description.isNullOrEmpty()) {
            subtitleText?.visibility = View.GONE
        } else {
            subtitleText?.text = topic.description
            subtitleText?.visibility = View.VISIBLE
        }
    }

    /**
     * 绘制直播。
     */
    private fun buildLiveStreamingCard(
        liveStreamingEntity: LiveStreamingEntity,
        contentView: View?,
        displaySeconds: Int
    ): CardViews = CardViews().apply {
        // Builds the live-stream card: avatar with a pink border and Lottie ring, room name,
        // online count, reason and an auto-scrolling list of dynamics.
        card = contentView?.let { SnackBar.make(it, R.layout.layout_live_streaming, displaySeconds * 1000) }
        durationText = card?.layout?.findViewById(R.id.tv_duration)
        closeIcon = card?.layout?.findViewById(R.id.iv_close)
        avatarView = card?.layout?.findViewById(R.id.iv_avatar)
        durationButton = card?.layout?.findViewById(R.id.btn_duration)

        val reasonText = card?.layout?.findViewById<TextView>(R.id.tv_reason)
        val dynamicRecycler = card?.layout?.findViewById<AutoPollRecyclerView>(R.id.dynamic_recycler)
        val tvRoomName = card?.layout?.findViewById<TextView>(R.id.tv_room_name)
        val tvPeopleNum = card?.layout?.findViewById<TextView>(R.id.tv_people_num)
        val lottieAvatar = card?.layout?.findViewById<LottieAnimationView?>(R.id.lottie_avatar)

        // A null or empty dynamics list hides the scrolling list entirely.
        if (liveStreamingEntity.dynamics.isNullOrEmpty()) {
            dynamicRecycler?.visibility = View.GONE
        } else {
            dynamicRecycler?.visibility = View.VISIBLE
            val layoutManager = LiveLayoutManager(1, 1)
            dynamicRecycler?.layoutManager = layoutManager
            dynamicRecycler?.adapter = LiveDynamicAdapter(liveStreamingEntity.dynamics)

            // Polling starts 1.5 seconds after the list is set, through the recycler's own
            // handler, so it starts only if the recycler is still alive to run the posted task.
            dynamicRecycler?.let { recycler ->
                recycler.postDelayed({ startAutoPoll(recycler) }, 1500L)
            }
        }

        liveStreamingEntity.roomName?.let {
            tvRoomName?.text = it
        }

        // The count and reason views become visible only when their values are present; otherwise
        // their layout visibility stays.
        liveStreamingEntity.onlineCount?.let {
            tvPeopleNum?.text = it.toString()
            tvPeopleNum?.visibility = View.VISIBLE
        }

        liveStreamingEntity.reason?.let {
            reasonText?.text = it
            reasonText?.visibility = View.VISIBLE
        }

        //avatar lottie 处理
        avatarView?.let { avatarView ->
            avatarView.setBorder(R.color.c_FF98BB, 2f)
            avatarView.loadAvatar(liveStreamingEntity.avatar)
        }

        lottieAvatar?.let { lottieAvatar ->
            lottieAvatar.setAnimation("lottie/live_profile/live.json") // 动画
            lottieAvatar.playAnimation()
        }

    }

    /**
     * 绘制纸飞机。
     */
    private fun buildPaperAirplaneCard(
        paperAirplaneEntity: PaperAirplaneEntity,
        contentView: View?,
        displaySeconds: Int
    ): CardViews = CardViews().apply {
        // Paper-airplane card: message content plus the sender's avatar, name, hometown, distance,
        // gender and age badges, and tag list.
        card = contentView?.let { SnackBar.make(it, R.layout.layout_paper_airplane, displaySeconds * 1000) }
        avatarView = card?.layout?.findViewById(R.id.iv_avatar)
        durationText = card?.layout?.findViewById(R.id.tv_duration)
        durationButton = card?.layout?.findViewById(R.id.btn_duration)
        closeIcon = card?.layout?.findViewById(R.id.iv_close)

        val tvUserName = card?.layout?.findViewById<TextView>(R.id.tv_name)
        val tvAddress = card?.layout?.findViewById<TextView>(R.id.tv_address)
        val tvDistance = card?.layout?.findViewById<TextView>(R.id.tv_distance)
        val tvSexFull = card?.layout?.findViewById<TextView>(R.id.tv_sex_full)
        val tvAge = card?.layout?.findViewById<TextView>(R.id.tv_age)
        val tvSex = card?.layout?.findViewById<TextView>(R.id.tv_sex)
        val peopleRecycler = card?.layout?.findViewById<RecyclerView>(R.id.people_recycler)
        val tvContent = card?.layout?.findViewById<TextView>(R.id.tv_content)

        tvContent?.text = paperAirplaneEntity.content

        // With no user only the content text is filled; all the profile views keep their layout
        // defaults.
        paperAirplaneEntity.user?.let { user ->
            user.avatar?.let {
                avatarView?.loadAvatar(it)
            }
            avatarView?.setBorder(R.color.white_30, 2f)

            user.name?.let {
                tvUserName?.text = it
            }

            user.hometown?.let {
                tvAddress?.text = it
            }

            user.useLocationDistance?.let {
                tvDistance?.text = it
            }

            // Gender 1 and 2 pick the male or female icon and background. With an age, one
            // combined badge shows icon and age; for example gender 2 with age "24" shows the
            // female icon and background with text "24" and hides the separate age and sex views.
            if ((user.gender == 1 || user.gender == 2) && !user.age.isNullOrEmpty()) {
                var sexDrawable =
                    if (user.gender == 1) ResourceUtils.getDrawable(R.drawable.message_card_ic_male)
                    else ResourceUtils.getDrawable(R.drawable.message_card_ic_female)

                val bgDrawable = if (user.gender == 1) ResourceUtils.getDrawable(R.drawable.message_card_male_bg)
                else ResourceUtils.getDrawable(R.drawable.flow_bit_female_bg)

                tvSexFull?.let {
                    it.background = bgDrawable
                }

                // setCompoundDrawablesRelative draws the drawable at its bounds, so the 12dp
                // square has to be set first or the icon may not appear at that size.
                sexDrawable.setBounds(0, 0, ResourceUtils.dp(12), ResourceUtils.dp(12))
                tvSexFull?.setCompoundDrawablesRelative(sexDrawable, null, null, null)
                tvSexFull?.text = user.age.toString()
                tvSexFull?.visibility = View.VISIBLE

                tvAge?.visibility = View.GONE
                tvSex?.visibility = View.GONE
            } else {
                // Without an age, a known gender shows only the sex icon view.
                tvSexFull?.visibility = View.GONE
                if (user.gender == 1 || user.gender == 2) {
                    tvAge?.visibility = View.GONE
                    tvSex?.visibility = View.VISIBLE

                    if (user.gender == 1) tvSex?.background =
                        ResourceUtils.getDrawable(R.drawable.fe_ic_card_male)
                    else tvSex?.background =
                        ResourceUtils.getDrawable(R.drawable.fe_ic_card_female)
                } else {
                    // An unknown gender with an age shows only the age badge; an unknown gender
                    // with no age changes neither view, so both keep their layout visibility.
                    if (!user.age.isNullOrEmpty()) {
                        tvAge?.visibility = View.VISIBLE
                        tvSex?.visibility = View.GONE
                        tvAge?.text = user.age
                        tvAge?.background = ResourceUtils.getDrawable(R.drawable.message_card_age_bg)
                    }
                }
            }

            // Tags are laid out in a single horizontal staggered row.
            if (user.userTags.isNullOrEmpty()) {
                peopleRecycler?.visibility = View.GONE
            } else {
                peopleRecycler?.visibility = View.VISIBLE
                peopleRecycler?.layoutManager = StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL)
                peopleRecycler?.adapter = FlowBitTagAdapter(user.userTags)
            }
        }

    }

    /**
     * 绘制用户卡片。
     */
    private fun buildLoveBellCard(
        user: UserModel,
        contentView: View?,
        displaySeconds: Int
    ) = CardViews().apply {
        // Builds a card for one user, with the same profile fields, badge rules and tag row as the
        // paper-airplane card.
        card = contentView?.let { SnackBar.make(it, R.layout.layout_love_bell, displaySeconds * 1000) }
        avatarView = card?.layout?.findViewById(R.id.iv_avatar)
        durationText = card?.layout?.findViewById(R.id.tv_duration)
        durationButton = card?.layout?.findViewById(R.id.btn_duration)
        closeIcon = card?.layout?.findViewById(R.id.iv_close)

        val tvUserName = card?.layout?.findViewById<TextView>(R.id.tv_name)
        val tvAddress = card?.layout?.findViewById<TextView>(R.id.tv_address)
        val tvDistance = card?.layout?.findViewById<TextView>(R.id.tv_distance)
        val tvSexFull = card?.layout?.findViewById<TextView>(R.id.tv_sex_full)
        val tvAge = card?.layout?.findViewById<TextView>(R.id.tv_age)
        val tvSex = card?.layout?.findViewById<TextView>(R.id.tv_sex)
        val peopleRecycler = card?.layout?.findViewById<RecyclerView>(R.id.people_recycler)

        user.avatar?.let {
            avatarView?.loadAvatar(it)
        }
        avatarView?.setBorder(R.color.white_30, 2f)

        user.name?.let {
            tvUserName?.text = it
        }

        user.hometown?.let {
            tvAddress?.text = it
        }

        user.useLocationDistance?.let {
            tvDistance?.text = it
        }

        // The badge choice works as in buildPaperAirplaneCard: combined badge for gender 1 or 2
        // with an age, icon only without an age, age only for other genders.
        if ((user.gender == 1 || user.gender == 2) && !user.age.isNullOrEmpty()) {
            var sexDrawable =
                if (user.gender == 1) ResourceUtils.getDrawable(R.drawable.message_card_ic_male)
                else ResourceUtils.getDrawable(R.drawable.message_card_ic_female)

            val bgDrawable = if (user.gender == 1) ResourceUtils.getDrawable(R.drawable.message_card_male_bg)
            else ResourceUtils.getDrawable(R.drawable.flow_bit_female_bg)

            tvSexFull?.let {
                it.background = bgDrawable
            }

            sexDrawable.setBounds(0, 0, ResourceUtils.dp(12), ResourceUtils.dp(12))
            tvSexFull?.setCompoundDrawablesRelative(sexDrawable, null, null, null)
            tvSexFull?.text = user.age.toString()
            tvSexFull?.visibility = View.VISIBLE

            tvAge?.visibility = View.GONE
            tvSex?.visibility = View.GONE
        } else {
            tvSexFull?.visibility = View.GONE
            if (user.gender == 1 || user.gender == 2) {
                tvAge?.visibility = View.GONE
                tvSex?.visibility = View.VISIBLE

                if (user.gender == 1) tvSex?.background =
                    ResourceUtils.getDrawable(R.drawable.fe_ic_card_male)
                else tvSex?.background =
                    ResourceUtils.getDrawable(R.drawable.fe_ic_card_female)
            } else {
                if (!user.age.isNullOrEmpty()) {
                    tvAge?.visibility = View.VISIBLE
                    tvSex?.visibility = View.GONE
                    tvAge?.text = user.age
                    tvAge?.background = ResourceUtils.getDrawable(R.drawable.message_card_age_bg)
                }
            }
        }


        if (user.userTags.isNullOrEmpty()) {
            peopleRecycler?.visibility = View.GONE
        } else {
            peopleRecycler?.visibility = View.VISIBLE
            peopleRecycler?.layoutManager = StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL)
            peopleRecycler?.adapter = FlowBitTagAdapter(user.userTags)
        }
    }

    /**
     * Build chorus card
     */
    private fun buildChorusCard(chorusSingEntity: ChorusSingEntity, contentView: View?, displaySeconds: Int): CardViews {
        // Chorus card: the other singer's avatar and name beside the current user's avatar, with
        // the song title between them.
        val cardViews = CardViews()
        cardViews.card = contentView?.let { SnackBar.make(it, R.layout.layout_chorus, displaySeconds * 1000) }

        cardViews.durationText = cardViews.card?.layout?.findViewById(R.id.tv_duration)
        cardViews.closeIcon = cardViews.card?.layout?.findViewById(R.id.iv_close)
        cardViews.durationButton = cardViews.card?.layout?.findViewById(R.id.btn_duration)

        // Two avatars with different border colours; heAvatar shows the entity's avatar and
        // meAvatar the signed-in user's.
        val heAvatar: AvatarView? = cardViews.card?.layout?.findViewById(R.id.iv_he_avatar)
        val meAvatar: AvatarView? = cardViews.card?.layout?.findViewById(R.id.iv_me_avatar)
        val singName = cardViews.card?.layout?.findViewById<TextView>(R.id.tv_sing_name)
        val heName = cardViews.card?.layout?.findViewById<TextView>(R.id.tv_he_name)

        heAvatar?.setBorder(R.color.c_FF4572, 2f)
        meAvatar?.setBorder(R.color.c_119BFF, 2f)
        // data binding
        chorusSingEntity.recording?.user?.name?.let {
            heName?.text = "@$it"
        }

        heAvatar?.loadAvatar(chorusSingEntity.avatar)
        singName?.text = chorusSingEntity.recording?.song?.title ?: ""

        // Passes null to loadAvatar when there is no current user.
        meAvatar?.loadAvatar(UserManager.getCurrentUser()?.avatar)

        return cardViews
    }

    /**
     * Ties one countdown subscription to one card's lifetime.
     */
    class FlowBitSnackbarCallback(
        private var disposable: Disposable? = null
    ) : SnackBar.SnackbarLayout.Callback() {

        override fun onViewShown(
            view: SnackBar.SnackbarLayout?,
            arg2: Boolean
        ) {
        }

        /**
         * Closing the card by any route disposes its countdown, so no more ticks update the views
         * of a hidden card; an already disposed countdown is skipped.
         */
        override fun onViewHidden(
            view: SnackBar.SnackbarLayout?,
            arg2: Int
        ) {
            disposable?.takeIf { !it.isDisposed }?.dispose()
        }

        override fun onActionClicked(view: SnackBar.SnackbarLayout?) {

        }
    }

    /**
     * 根据类型构建卡片、上报展示并开始倒计时。
     */
    internal fun dispatchFlowBit(entity: FlowBitEntity?) {
        // Cards are only shown over MainActivity, and not while it shows a guide, popup or dialog.
        val activity = AccountManager2.getInstance().getTopActivity()
        if (activity !is MainActivity) return
        if (activity.isGuideShowing() || activity.isPopupShowing() || activity.isDialogShowing()) return

        // Null type and source become empty strings so the when below and the analytics calls
        // receive non-null values.
        val type = entity?.type ?: ""
        val source = entity?.source ?: ""
        var shown = false
        var link = ""
        var targetId = ""
        // One duration in seconds sets both the SnackBar timeout (9000 ms) and the length of the
        // countdown.
        val duration = 9
        val contentView = activity.findViewById<View>(android.R.id.content)
        var cardViews: CardViews? = null
        // A null entity, an unknown type or a type with a null payload leaves cardViews null and
        // ends at the elvis return below.
        if (entity != null) {
            when (type) {
                "room_ludo" -> entity.ludo?.let { ludo ->
                    ludo.link?.let { link = it }
                    // The three room types share buildKaraokeRoomCard and differ only in the bind
                    // function that styles it.
                    cardViews = buildKaraokeRoomCard(activity, contentView, duration)
                    bindLudoCard(ludo, cardViews)
                    ludo.roomId?.let {
                        targetId = it.toString()
                        // This scene event is logged while the card is being built, before it is
                        // shown, and only when a room id is present.
                        FlowBitAnalytics.logSceneClick(currentPage, type, targetId, entity.source ?: "")
                    }
                    shown = true
                }
                "room_sing" -> entity.karaokeSing?.let { karaokeSing ->
                    karaokeSing.link?.let { link = it }
                    cardViews = buildKaraokeRoomCard(activity, contentView, duration)
                    bindKaraokeCard(karaokeSing, cardViews)
                    karaokeSing.roomId?.let {
                        targetId = it.toString()
                        FlowBitAnalytics.logSceneClick(currentPage, type, targetId, entity.source ?: "")
                    }
                    shown = true
                }
                "im_plane" -> entity.paperAirplane?.let { paperAirplane ->
                    paperAirplane.link?.let { link = it }
                    cardViews = buildPaperAirplaneCard(paperAirplane, contentView, duration)
                    // Unlike the other types, paper-airplane converts the id to a string with no
                    // null check, so it always logs.
                    targetId = paperAirplane.id.toString()
                    FlowBitAnalytics.logSceneClick(currentPage, type, targetId, entity.source ?: "")
                    shown = true
                }
                "universal" -> entity.universal?.let { universal ->
                    universal.link?.let { link = it }
                    cardViews = buildUniversalCard(universal, contentView, duration)
                    universal.id?.let {
                        targetId = it.toString()
                        FlowBitAnalytics.logSceneClick(currentPage, type, targetId, entity.source ?: "")
                    }
                    shown = true
                }
                "live" -> entity.live?.let { live ->
                    live.link?.let { link = it }
                    cardViews = buildLiveStreamingCard(live, contentView, duration)
                    live.liveId?.let {
                        targetId = it.toString()
                        FlowBitAnalytics.logSceneClick(currentPage, type, targetId, entity.source ?: "")
                    }
                    shown = true
                }
                "sing" -> entity.sing?.let { sing ->
                    sing.link?.let { link = it }
                    cardViews = buildChorusCard(sing, contentView, duration)
                    sing.recording?.info?.id?.let {
                        targetId = it
                        FlowBitAnalytics.logSceneClick(currentPage, type, it, entity.source ?: "")
                    }
                    shown = true
                }
                "user" -> entity.userCard?.let { userCard ->
                    userCard.link?.let { link = it }
                    // If the user is null, shown is still set to true, but cardViews stays null
                    // and the method returns before anything is shown.
                    userCard.user?.let {
                        cardViews = buildLoveBellCard(it, contentView, duration)
                    }
                    userCard.user?.userID?.let {
                        targetId = it
                        FlowBitAnalytics.logSceneClick(currentPage, type, it, entity.source ?: "")
                    }
                    shown = true
                }
                "topic" -> entity.topic?.let { topic ->
                    topic.link?.let { link = it }
                    cardViews = buildTopicCard(topic, contentView, duration)
                    topic.topicId?.let {
                        targetId = it.toString()
                        FlowBitAnalytics.logSceneClick(currentPage, type, targetId, entity.source ?: "")
                    }
                    shown = true
                }
                "room_drawguess" -> entity.drawGuess?.let { drawGuess ->
                    drawGuess.link?.let { link = it }
                    cardViews = buildKaraokeRoomCard(activity, contentView, duration)
                    bindDrawGuessCard(drawGuess, cardViews)
                    drawGuess.roomId?.let {
                        targetId = it.toString()
                        FlowBitAnalytics.logSceneClick(currentPage, type, targetId, entity.source ?: "")
                    }
                    shown = true
                }
            }
        }

        // Stops here unless a builder ran, whether or not shown was set.
        val views = cardViews ?: return
        // The close icon and duration button get action objects holding this card's views. The
        // invite action also receives the link and target id wrapped in Ref holders, plus the type
        // and source.
        views.closeIcon?.setOnClickAction(FlowBitManagerDismissAction(views))
        views.durationButton?.setOnClickAction(FlowBitManagerInviteAction(views, Ref.ObjectRef<String?>().apply { element = link }, type, Ref.ObjectRef<String>().apply { element = targetId }, source))
        // 倒计时：每秒刷新剩余秒数，结束后关闭卡片
        val countdown = Observable.intervalRange(1L, duration.toLong(), 0L, 1L, TimeUnit.SECONDS)
            .map { calcRemaining(duration, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updateCountdownText(views, it) },
                { ignoreError(it) },
                { onCountdownFinished(views) }
            )
        // Tracked here so onDestroy can stop it. With duration 9, intervalRange emits 1 to 9 one
        // second apart, the first at once; calcRemaining turns them into 8 down to 0, and
        // completion after the last tick calls onCountdownFinished.
        addDisposable(countdown)
        // The same subscription goes to the card callback, so hiding the card also ends the
        // countdown.
        views.card?.setCallback(FlowBitSnackbarCallback(countdown))
        // The game check is made again because the request may have finished after a game started.
        // When the card is not shown, its countdown still runs, and onCountdownFinished then finds
        // it not shown and leaves it alone.
        if (!DisposableHub.isGameRunning() && shown) {
            views.card?.show()
        }
    }

    /**
     * Public entry for one request. Each check returns silently with no analytics: an activity
     * transition, a floating window, a running game, a live float window, a room info popup,
     * recording, or audio playback.
     */
    fun tryShowFlowBit(pageType: Int, page: String) {
        if (ActivityLauncher.isTransitioning()) return

        // 悬浮窗显示中不显示草垛
        if (FloatWindowManager.isShowing()) {
            return
        }

        if (DisposableHub.isGameRunning()) return

        if (LiveRouter.isShowLiveFloatWindow()) {
            return
        }

        if (RoomInfoPopup.isShowing()) {
            return
        }

        // 录音时不显示
        if (RecordManager.isRecording()) return
        // 播放时不显示
        if (AudioPlayerController.getInstance().isPlaying) return

        // currentPage is updated only after every gate passes, so a blocked request keeps the
        // previous page.
        currentPage = page
        showFlowBit(pageType)
    }

    /**
     * The timer waits on the io scheduler and then calls back on the main thread; the subscription
     * is tracked, so onDestroy cancels a pending delayed show.
     */
    fun scheduleDelayedShow(pageType: Int, delay: Long, page: String) {
        addDisposable(
            Observable.timer(delay, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { scheduleShow(pageType, page, it) }
        )
    }

    /**
     * Requests type 31 through the same gates as any other tryShowFlowBit call.
     */
    fun showPageFlowBit(page: String) {
        tryShowFlowBit(31, page)
    }

    /**
     * Runs canShowFlowBit as a second gate, then asks the API for content for this page type; the
     * callback object receives the result.
     */
    private fun showFlowBit(pageType: Int) {
        if (!canShowFlowBit()) return

        // A new callback is made for every request, and its disposable is tracked so onDestroy can
        // cancel a request still in flight.
        val callback = FlowBitManagerSceneCallback()
        ApiClient.get().getFlowPlace(pageType)
            .subscribe(callback)
        addDisposable(callback.disposable)

        // The request event is logged once the call has been made, whatever its result.
        FlowBitAnalytics.logOccasionRequest(pageType)
    }

    /**
     * Uses the growth count as the page type and calls showFlowBit directly, so none of the gates
     * in tryShowFlowBit apply and currentPage is not changed. A null count does nothing.
     */
    fun showGrowthFlowBit() {
        GrowthRepository.getGrowthCount()?.let { showFlowBit(it.toInt()) }
    }


    /**
     * When the screen cannot show a card, a dynamic_rec event with the user id is logged instead
     * and no request is made.
     */
    private fun showDynamicFlowBit(content: String) {
        if (!canShowFlowBit()) {
            AnalyticsTracker.getInstance().logEvent(AccountManager2.getInstance().userId, "dynamic_rec", null, null)
            return
        }

        val callback = FlowBitManagerRecCallback()
        ApiClient.get().requestFlowBitCard(content)
            .subscribe(callback)
        addDisposable(callback.disposable)
    }

    /**
     * A null disposable is ignored. The composite is recreated when needed, because a disposed
     * CompositeDisposable would at once dispose anything added to it.
     */
    private fun addDisposable(disposable: Disposable?) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        if (disposable != null) {
            disposables?.add(disposable)
        }
    }

    /**
     * Only cancels what is tracked in disposables; the RxBus subscription from init is not
     * included.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        disposeDisposables()
    }

    private fun disposeDisposables() {
        if (disposables == null) {
            return
        }
        // Once disposed, the reference is cleared so the next addDisposable builds a new composite
        // instead of disposing new work at once.
        if (disposables?.isDisposed == false) {
            disposables?.dispose()
            disposables = null
        }
    }

    /**
     * Formats the count with StringUtils.formatCount and puts it into the given string resource,
     * returning styled text for the topic counts.
     */
    private fun formatCountText(total: Long, resId: Int): SpannableStringBuilder {
        val formatCount = StringUtils.formatCount(total)
        val text = ResourceUtils.getString(resId, formatCount)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(text)
        // Both spans cover only the first formatCount.length characters, so the count shows white
        // and 14dp only when the string resource starts with the number; for a resource in the
        // form "%s joined", "1.2k joined" styles just "1.2k".
        spannableStringBuilder.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.white)), 0, formatCount.length, 33)
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(
                14,
                true
            ), 0, formatCount.length, 33)
        return spannableStringBuilder
    }
}
