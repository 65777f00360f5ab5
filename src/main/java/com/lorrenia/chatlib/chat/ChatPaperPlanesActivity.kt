/*
 * Runs the paper-plane screen: free slots of floating plane items, a bottom sheet for throwing a
 * new plane, a second sheet for replying to one, and a page countdown while planes are locked. The
 * presenter reports state through the view callbacks, and these choose which section is shown
 * through updateSectionVisibility. Every slot is filled by pulling presenter().paperPlane in
 * refreshPaperPlane. currentPosition and currentPaperPlane hold the plane being replied to, from
 * showPlaneDialog until resetReplyState. A keyboard height provider keeps slideDistance current,
 * and both sheets animate their bottom margin between 0 and that distance.
 */
package com.lorrenia.chatlib.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.plane.PaperPlaneBean
import com.lorrenia.chatlib.bean.plane.PaperPlaneReplayResult
import com.lorrenia.chatlib.chat.presenter.ChatPaperPlanesPresenter
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx as updateBottomMargin
import app.chat.PaperPlanePresenter
import app.chat.PaperPlaneView
import widget.PaperPlaneItemCallback
import widget.PaperPlaneItemView
import keyboard.KeyboardHeightProvider
import keyboard.KeyboardUtils
import app.prefs.AppPrefs
import analytics.AnalyticsTracker
import dialogs.DialogUtils
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 纸飞机界面
 */
class ChatPaperPlanesActivity : MVPActivity<PaperPlanePresenter, PaperPlaneView>(),
    PaperPlaneView,
    PaperPlaneItemCallback {

    /**
     * Views of the activity layout, each looked up by its id through the bindView delegate.
     */
    private val rootContainer by bindView<ViewGroup>(R.id.Q0)
    private val paperPlaneToolbar by bindView<Toolbar>(R.id.R5)
    private val paperPlaneTitleSub by bindView<TextView>(R.id.Q5)
    private val paperPlaneChangeContainer by bindView<View>(R.id.r5)
    private val paperPlanesMiddleContainer by bindView<View>(R.id.Y5)
    private val paperPlanesContainer by bindView<LinearLayout>(R.id.V5)
    private val bottomContainer by bindView<View>(R.id.s)
    private val bottomPaperPlaneSendRemainingCount by bindView<TextView>(R.id.t)
    private val paperPlanesEmptyContainer by bindView<View>(R.id.X5)
    private val paperPlaneGuideContainer by bindView<View>(R.id.A5)
    private val paperPlaneGuideGo by bindView<TextView>(R.id.B5)
    private val paperPlaneDownTimeContainer by bindView<View>(R.id.W5)
    private val paperPlaneDownTimeHour1 by bindView<TextView>(R.id.t5)
    private val paperPlaneDownTimeHour2 by bindView<TextView>(R.id.u5)
    private val paperPlaneDownTimeMinute1 by bindView<TextView>(R.id.v5)
    private val paperPlaneDownTimeMinute2 by bindView<TextView>(R.id.w5)
    private val paperPlaneDownTimeSecond1 by bindView<TextView>(R.id.x5)
    private val paperPlaneDownTimeSecond2 by bindView<TextView>(R.id.y5)
    private val paperPlaneDownTimeStartDesc by bindView<TextView>(R.id.z5)
    private val paperPlaneSendContainer by bindView<View>(R.id.J5)
    private val paperPlaneSendTopContainer by bindView<View>(R.id.N5)
    private val paperPlaneSendBottomContainer by bindView<View>(R.id.H5)
    private val paperPlaneSendInput by bindView<EditText>(R.id.L5)
    private val paperPlaneSendCurrentLength by bindView<TextView>(R.id.K5)
    private val paperPlaneSendMaxLength by bindView<TextView>(R.id.M5)
    private val paperPlaneSendBtn by bindView<ImageView>(R.id.I5)
    private val paperPlaneReplayContainer by bindView<View>(R.id.F5)
    private val paperPlaneReplayBottomContainer by bindView<View>(R.id.E5)
    private val paperPlaneReplayTopContainer by bindView<View>(R.id.G5)
    private val paperPlaneReplayEdit by bindView<EditText>(R.id.q6)
    private val paperPlaneReplayDownTime by bindView<TextView>(R.id.p6)
    private val paperPlaneReplaySend by bindView<ImageView>(R.id.r6)

    // 已发送数量与发送上限
    private var sentCount: Int = 0
    /**
     * Both values are set by updatePlaneCount; a limit of 0 skips the check in openSendPanel, so
     * sending stays open until a nonzero total arrives.
     */
    private var sentLimit: Int = 0
    // 发送面板是否已弹起
    private var sendPanelShowing: Boolean = false
    // 回复面板是否已弹起
    private var replayPanelShowing: Boolean = false

    /**
     * Watches rootContainer for keyboard height changes; created in setupPaperPlaneSlider and
     * dismissed in onDestroy.
     */
    private var paperPlaneSlider: KeyboardHeightProvider? = null

    /**
     * Guards initPaperPlaneViews so the slot views are built once, on the first setPlaneVisible
     * call.
     */
    private var layoutInitialized = false
    /**
     * Plane the reply panel is open for; the reply send button only sends while this is non-null.
     */
    private var currentPaperPlane: PaperPlaneBean? = null

    /**
     * Dialog from the latest showReplyResult; a new one replaces the reference each time, and
     * dismissUnlockDialog and onPlaneExpired close it.
     */
    private var unlockDialog: SMAlertDialog? = null
    /**
     * Subscription of the page countdown; released when it reaches zero or by stopAllCountdowns.
     */
    private var countdownDisposable: Disposable? = null
    // 最大文本长度
    private val maxLength = 90
    /**
     * One item view per slot, in container order, so a list index is also the slot position handed
     * to bind and to the item callbacks.
     */
    private val paperPlaneViews = mutableListOf<PaperPlaneItemView>()

    /**
     * Slot index of the plane being replied to, -1 when none; getPaperPlaneView maps -1 to slot 0.
     */
    private var currentPosition: Int = -1

    /**
     * Bottom margin the sheets slide up to: the saved keyboard height, or 38.5% of the screen
     * height when none is saved, e.g. 2000 px screen gives 770 px.
     */
    private var slideDistance: Float = if (AppPrefs.getKeyboardHeight() == 0) (ScreenUtils.getScreenHeight()*0.385).toFloat() else AppPrefs.getKeyboardHeight().toFloat()
    /**
     * Raw pixels, not dp: the floating amplitude, and the base of the odd-slot margin rule (under
     * 40 px of space gives 44 px).
     */
    private val baseMargin = 20f

    companion object {
        /**
         * A null context does nothing.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, ChatPaperPlanesActivity::class.java))
        }
    }

    /**
     * 初始化纸飞机视图
     */
    private fun initPaperPlaneViews() {
        // The slots depend on the middle container's measured height, so later calls keep the
        // first layout even if that height changes.
        if (layoutInitialized) {
            return
        }
        layoutInitialized = true

        // AT_MOST with the largest size a MeasureSpec can carry lets the item report its natural
        // size without a real limit.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            (1 shl 30) - 1,
            View.MeasureSpec.AT_MOST
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            (1 shl 30) - 1,
            View.MeasureSpec.AT_MOST
        )

        val view = PaperPlaneItemView(this)
        // 仅用于测量单个纸飞机的高度
        view.prepareMeasure()
        view.measure(widthSpec, heightSpec)

        val planeHeight = view.measuredHeight
        // Is 0 before layout; then the defaults of 3 slots spaced 40 dp apart are used.
        val middleContainerHeight = paperPlanesMiddleContainer.height
        var space = DensityUtils.dp2px(40f)
        var planeCount = 3
        if (planeHeight != 0 && middleContainerHeight != 0) {
            val height = middleContainerHeight - DensityUtils.dp2px(30f)
            // Example at 3x density: a 1000 px container leaves 910 px, a 150 px plane needs 150 +
            // 72 = 222 px, so 910 / 222 = 4 slots; a result of 2 or less is raised to 3.
            planeCount =
                (height / (planeHeight + DensityUtils.dp2px(24f))).let { if (it <= 2) 3 else it }
            // Continuing the example, (910 - 600) / 4 = 77 px per gap; when 3 slots are forced and
            // do not fit, this comes out negative.
            space = (height - (planeHeight * planeCount)) / planeCount
        }
        // Clearing both the container and the list keeps list indexes equal to child positions.
        paperPlanesContainer.removeAllViews()
        paperPlaneViews.clear()
        // 偶数下标靠 END，奇数下标靠 START
        for (index in 0 until planeCount) {
            val paperPlaneView = PaperPlaneItemView(this)
            paperPlaneView.visibility = View.GONE
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Slots zigzag down the screen, alternating sides; indexes from 5 upward keep plain
            // wrap-content params with no gravity or margins.
            when (index) {
                0 -> {
                    params.gravity = Gravity.END
                    params.topMargin = space
                    params.marginEnd = DensityUtils.dp2px(16f)
                }
                1 -> {
                    params.gravity = Gravity.START
                    params.marginStart = DensityUtils.dp2px(16f)
                    // If space is 30 px, 30 < 40 so the margin becomes 44 px; with space 77 the
                    // margin stays 77.
                    params.topMargin = if (space < baseMargin*2) (baseMargin*2.2).toInt() else space
                }
                2 -> {
                    params.gravity = Gravity.END
                    params.topMargin = space / 2
                    params.marginEnd = DensityUtils.dp2px(16f)
                }
                3 -> {
                    params.gravity = Gravity.START
                    params.marginStart = DensityUtils.dp2px(16f)
                    params.topMargin = if (space < baseMargin*2) (baseMargin*2.2).toInt() else space
                }
                4 -> {
                    params.gravity = Gravity.END
                    params.topMargin = space / 2
                    params.marginEnd = DensityUtils.dp2px(16f)
                }
            }

            paperPlaneView.layoutParams = params
            paperPlanesContainer.addView(paperPlaneView)
            paperPlaneViews.add(paperPlaneView)
        }
    }

    override fun setPlaneVisible(visible: Boolean) {
        // Builds the slots on first use; the sections shown below are fixed, and the flag only
        // decides whether the analytics event is logged.
        initPaperPlaneViews()
        if (visible) {
            AnalyticsTracker.getInstance().logEvent("im_airplane", null, null, null)
        }
        updateSectionVisibility(
            isPlaneVisible = true,
            isEmptyVisible = false,
            isCountdownVisible = false,
            isBottomContainerVisible = true,
            isPaperPlaneChangeContainerVisible = true
        )
        // Each slot slides out if shown and is then refilled from the presenter.
        paperPlaneViews.forEach {
            dismissPaperPlane(paperPlaneViews.indexOf(it))
        }

    }

    /**
     * Locked state: the start text uses one string when unlock is today, otherwise a formatted one
     * with the given start hour, and the planes and bottom bar are hidden.
     */
    override fun showPlaneDetails(downTimeSeconds: Long, localStarTimeHour: String, isTodayUnlock: Boolean) {
        AnalyticsTracker.getInstance().logEvent("im_airplane_wait", null, null, null)
        paperPlaneDownTimeStartDesc.text =
            if (isTodayUnlock) ResourceUtils.getString(R.string.s1) else ResourceUtils.formatString(
                R.string.v1,
                localStarTimeHour
            )
        updateSectionVisibility(
            isPlaneVisible = false,
            isEmptyVisible = false,
            isCountdownVisible = true,
            isBottomContainerVisible = false,
            isPaperPlaneChangeContainerVisible = false
        )
        startCountdown(downTimeSeconds)
    }

    /**
     * Empty state still keeps the bottom bar, so a plane can be thrown while none are available.
     */
    override fun showReplyDialog() {
        AnalyticsTracker.getInstance().logEvent("im_airplane_null", null, null, null)
        updateSectionVisibility(
            isPlaneVisible = false,
            isEmptyVisible = true,
            isCountdownVisible = false,
            isBottomContainerVisible = true,
            isPaperPlaneChangeContainerVisible = false
        )
    }

    /**
     * Animates the view's bottom margin from `from` to `to`, default 300 ms.
     */
    private fun animateView(
        view: View,
        from: Float,
        to: Float,
        duration: Long = 300,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        val animator = ValueAnimator.ofFloat(from, to).apply {
            addUpdateListener { applyAnimatedOffset(view, it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd?.invoke()
                    // 动画期间键盘高度变化时，补到最新高度
                    if (from == 0f && to != slideDistance) {
                        animateView(
                            view,
                            to,
                            slideDistance,
                            10
                        )
                    }
                }
            })
            setDuration(duration)
        }
        animator.start()
    }

    private fun applyAnimatedOffset(view: View, animation: ValueAnimator) {
        // The animated float is truncated to whole pixels.
        view.updateBottomMargin((animation.animatedValue as Float).toInt())
    }

    /**
     * Each flag maps to VISIBLE or GONE for its section; the defaults suit the plain plane view.
     */
    private fun updateSectionVisibility(
        isPlaneVisible: Boolean = false,
        isEmptyVisible: Boolean = false,
        isCountdownVisible: Boolean = false,
        isBottomContainerVisible: Boolean = true,
        isPaperPlaneChangeContainerVisible: Boolean = true
    ) {
        paperPlanesContainer.visibility = if (isPlaneVisible) View.VISIBLE else View.GONE
        paperPlanesEmptyContainer.visibility = if (isEmptyVisible) View.VISIBLE else View.GONE
        paperPlaneDownTimeContainer.visibility =
            if (isCountdownVisible) View.VISIBLE else View.GONE
        bottomContainer.visibility =
            if (isBottomContainerVisible) View.VISIBLE else View.GONE
        paperPlaneChangeContainer.visibility =
            if (isPaperPlaneChangeContainerVisible) View.VISIBLE else View.GONE
    }

    /**
     * 重置回复状态
     */
    private fun resetReplyState() {
        // Clearing the text below also runs the reply watcher, which disables the reply button.
        KeyboardUtils.hideKeyboard(paperPlaneReplayEdit)
        paperPlaneReplayContainer.visibility = View.GONE
        paperPlaneReplayEdit.setText("")
        // Must run before currentPosition is reset; with no current plane this touches slot 0.
        getPaperPlaneView(currentPosition).setCallDownTimeProgress(false)
        currentPosition = -1
        currentPaperPlane = null
    }


    /**
     * 关闭发送面板
     */
    private fun closeSendPanel() {
        // The bottom margin is left as it is, and sendPanelShowing is cleared by onKeyboardHidden,
        // not here.
        KeyboardUtils.hideKeyboard(paperPlaneSendInput)
        paperPlaneSendContainer.visibility = View.GONE
    }

    /**
     * 更新倒计时显示
     */
    private fun updateCountdown(seconds: Long) {
        // Example: 3725 s gives 1 h, 2 min, 5 s, shown as 01:02:05.
        val (hour1, hour2) = splitTimeDigits(seconds / 3600)
        val (minute1, minute2) = splitTimeDigits(seconds % 3600 / 60)
        val (second1, second2) = splitTimeDigits(seconds % 60)
        paperPlaneDownTimeHour1.text = hour1
        paperPlaneDownTimeHour2.text = hour2
        paperPlaneDownTimeMinute1.text = minute1
        paperPlaneDownTimeMinute2.text = minute2
        paperPlaneDownTimeSecond1.text = second1
        paperPlaneDownTimeSecond2.text = second2
    }


    /**
     * 拆分为两位数字
     */
    private fun splitTimeDigits(timeNum: Long): Pair<String, String> {
        // Values above 99 give more than one digit in the first part, e.g. 120 becomes "12" and
        // "0".
        return if (timeNum < 10) {
            Pair("0", timeNum.toString())
        } else {
            Pair((timeNum / 10).toString(), (timeNum % 10).toString())
        }
    }

    /**
     * 打开发送纸飞机面板
     */
    private fun openSendPanel() {
        // Refuses once the sent count has reached a nonzero limit and shows a toast.
        if (sentLimit != 0 && sentCount >= sentLimit) {
            ToastUtils.showToast(R.string.A1)
            return
        }
        // While this flag is true the keyboard listener does not re-run the slide-in for this
        // sheet; onKeyboardHidden clears it.
        sendPanelShowing = true
        paperPlaneSendContainer.visibility = View.VISIBLE
        KeyboardUtils.showKeyboard(paperPlaneSendInput)
        animateView(
            paperPlaneSendBottomContainer,
            0f,
            slideDistance
        )
    }

    /**
     * 纸飞机上下浮动动画
     */
    private fun startFloatingAnimation(view: PaperPlaneItemView, from: Float, to: Float) {
        // Vertical bob of the given distance, 1 s each way, repeated without end by reversing.
        val animation = TranslateAnimation(0f, 0f, from, to).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        view.startAnimation(animation)
    }

    /**
     * 纸飞机飞入
     */
    private fun slideInPaperPlane(
        view: PaperPlaneItemView,
        from: Float,
        to: Float,
        onAnimationEnd: (() -> Unit)?
    ) {
        // Horizontal slide with no vertical move, 300 ms; the callback runs when it ends.
        val animation = TranslateAnimation(from, to, 0f, 0f).apply {
            duration = 300
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    onAnimationEnd?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        }
        view.startAnimation(animation)
    }

    /**
     * 纸飞机飞出
     */
    private fun slideOutPaperPlane(
        view: PaperPlaneItemView,
        from: Float,
        to: Float,
        onAnimationEnd: (() -> Unit)?
    ) {
        // Same horizontal slide, used to move a plane off screen before its slot is refilled.
        val animation = TranslateAnimation(from, to, 0f, 0f).apply {
            duration = 300
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    onAnimationEnd?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        }
        view.startAnimation(animation)
    }


    /**
     * 开始倒计时
     */
    private fun startCountdown(totalSeconds: Long) {
        // Shows the starting value at once, then counts down once a second on the main thread.
        var downTime = totalSeconds
        updateCountdown(downTime)
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    downTime -= 1
                    updateCountdown(downTime)
                    // At zero the page status is asked for again, with the same argument as
                    // onCreate, and the subscription stops.
                    if (downTime <= 0) {
                        presenter().requestPaperPlaneStatus(true)
                        disposeCountdown()
                    }
                },
                {
                    // ignore
                }
            )
    }

    private fun disposeCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * Stops the page countdown and pauses the countdown inside every slot.
     */
    private fun stopAllCountdowns() {
        disposeCountdown()
        paperPlaneViews.forEach { it.pauseCountdown() }
    }

    /**
     * Once confirmed, the timed-out slot is replaced and the reply panel closed; dismissPaperPlane
     * runs first while currentPosition is still set.
     */
    private fun showTimeoutDialog(i1: Int) {
        DialogUtils.createAlertDialog(
            this,
            "",
            ResourceUtils.getString(R.string.w1),
            ResourceUtils.getString(R.string.a),
            false
        ) { dialog, _ ->
            dialog?.dismiss()
            dismissPaperPlane(i1)
            resetReplyState()
        }?.let {
            it.show()

            // The title is cleared after show, on top of the empty title passed in.
            it.setTitle("")
        }
        AnalyticsTracker.getInstance().logEvent("im_airplane", "timeout_pop", null, null)
    }

    /**
     * Confirming the dialog closes the whole screen.
     */
    private fun showExitDialog() {
        DialogUtils.createAlertDialog(
            this,
            "",
            ResourceUtils.getString(R.string.s1),
            ResourceUtils.getString(R.string.a),
            false
        ) { dialog, _ ->
            dialog?.dismiss()
            finish()
        }?.let {
            it.show()

            it.setTitle("")
        }
    }

    override fun showNoPlanes() {
        // Only slots not currently shown go through dismissPaperPlane, which refills them at once
        // without a slide-out.
        paperPlaneViews.forEachIndexed { index, planeView ->
            if (planeView.visibility != View.VISIBLE) {
                dismissPaperPlane(index)
            }
        }
    }

    /**
     * A shown slot stops floating and slides one screen width off (left, or right in RTL) before
     * it is refilled; a hidden one is refilled at once.
     */
    private fun dismissPaperPlane(i1: Int) {
        val paperPlaneView = getPaperPlaneView(i1)
        if (paperPlaneView.visibility == View.VISIBLE) {
            paperPlaneView.clearAnimation()
            slideOutPaperPlane(
                paperPlaneView,
                0f,
                if (ResourceUtils.isRtl()) {
                    ScreenUtils.getScreenWidth().toFloat()
                } else {
                    -ScreenUtils.getScreenWidth().toFloat()
                },
                onAnimationEnd = {
                    refreshPaperPlane(
                        paperPlaneView,
                        i1
                    )
                }
            )
        } else {
            refreshPaperPlane(
                paperPlaneView,
                i1
            )
        }
    }

    /**
     * INVISIBLE rather than GONE keeps an empty slot's space, so the zigzag layout does not shift.
     */
    private fun refreshPaperPlane(view: PaperPlaneItemView, i1: Int) {

        val paperPlane = presenter().paperPlane
        if (paperPlane == null) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            // This activity is passed as the item callback, with the slot index as the id used in
            // its callbacks.
            view.bind(paperPlane, i1, this)
            slideInPaperPlane(
                view,
                if (ResourceUtils.isRtl()) {
                    -ScreenUtils.getScreenWidth().toFloat()
                } else {
                    // Enters from the side opposite to where dismissPaperPlane sends planes out.
                    ScreenUtils.getScreenWidth().toFloat()
                },
                0f
            ) {
                // Even slots bob down by baseMargin, odd slots bob up.
                startFloatingAnimation(
                    view,
                    0f,
                    if (i1 % 2 == 0) baseMargin else -baseMargin
                )
            }
        }
    }


    override fun getPlaneCount(): Int {
        // Counts free slots, meaning INVISIBLE or GONE ones.
        return paperPlaneViews.count { it.visibility != View.VISIBLE }
    }

    override fun onPlaneError() {
        // Shows the exit dialog and halts every countdown.
        showExitDialog()
        stopAllCountdowns()
    }

    override fun onPlaneReceived() {
        // Clearing the input runs the send watcher, which disables the send button again.
        closeSendPanel()
        paperPlaneSendInput.setText("")
    }

    override fun onPlaneSent() {
        // A sent plane brings up the guide overlay.
        setGuideVisible(true)
    }

    override fun dismissUnlockDialog() {
        unlockDialog?.dismiss()
    }

    override fun reloadPaperPlanes() {
        presenter().requestPaperPlanes()
    }

    /**
     * The current slot's countdown is paused while the unlock dialog is up and resumed when it
     * closes.
     */
    override fun showReplyResult(result: PaperPlaneReplayResult, id: Long, content: String) {
        if (currentPosition != -1) {
            getPaperPlaneView(currentPosition).pauseCountdown()
        }

        val unlockView = View.inflate(this, R.layout.dialog_paper_plane_unlock, null)
        unlockView.findViewById<TextView>(R.id.T5).text = result.failText
        unlockView.findViewById<TextView>(R.id.C5).text = result.silverNum.toString()
        unlockView.findViewById<TextView>(R.id.D5).text = result.unlockText

        unlockView.findViewById<View>(R.id.S5).setOnClickListener {
            // The unlock action sends the same id and content back to the presenter.
            presenter().replyToPlane(id, content)
        }
        unlockDialog = DialogUtils.createDialog(this, unlockView, true)
        unlockDialog?.setOnDismissListener {
            // currentPosition is read when the dialog closes, not when it opened, so a reset in
            // between skips the resume.
            currentPosition.let {
                if (it != -1) {
                    getPaperPlaneView(it).resumeCountdown()
                }
            }
        }
        unlockDialog?.show()

        AnalyticsTracker.getInstance().logEvent("im_airplane", "unlock_pop", null, null)
    }

    /**
     * Position and plane must be stored before the panel opens, since the reply button and the
     * countdown callback read them.
     */
    override fun showPlaneDialog(bean: PaperPlaneBean, position: Int) {
        currentPosition = position
        currentPaperPlane = bean
        showReplyPanel(bean)
    }

    /**
     * Removes the expired plane, closes any unlock dialog, then clears the reply state.
     */
    override fun onPlaneExpired() {
        dismissPaperPlane(currentPosition)
        unlockDialog?.dismiss()
        resetReplyState()
    }

    override fun hidePlaneDialog() {
        dismissPaperPlane(currentPosition)
        resetReplyState()
    }

    /**
     * The hint is formatted with the plane's content, or an empty string when that is null or
     * empty.
     */
    private fun showReplyPanel(message: PaperPlaneBean) {
        replayPanelShowing = true
        KeyboardUtils.showKeyboard(paperPlaneReplayEdit)
        paperPlaneReplayContainer.visibility = View.VISIBLE
        paperPlaneReplayEdit.hint =
            ResourceUtils.formatString(R.string.y1, if (message.paperContent.isNullOrEmpty()) "" else message.paperContent)
        animateView(
            paperPlaneReplayBottomContainer,
            0f,
            slideDistance
        )
    }


    /**
     * Example: total 5 and current 4 leave 1, which uses the first string; 3 left uses the second.
     */
    override fun updatePlaneCount(current: Int, total: Int) {
        sentCount = current
        sentLimit = total
        val remaining = total - current
        bottomPaperPlaneSendRemainingCount.text =
            if (remaining <= 1) {
                ResourceUtils.formatString(R.string.B1, remaining)
            } else {
                ResourceUtils.formatString(R.string.C1, remaining)
            }
    }

    override fun onPaperPlaneCountdown(id: Int, countdown: Int, bean: PaperPlaneBean) {
        // Ticks only show for the slot whose reply panel is open; reaching zero brings up the
        // timeout dialog.
        if (currentPosition == id){
            paperPlaneReplayDownTime.text = "${countdown}s"
            if (countdown <= 0) {
                showTimeoutDialog(id)
            }
        }
    }

    override fun createPresenter() = ChatPaperPlanesPresenter()

    /**
     * The plane being replied to stays in place; other finished slots are replaced.
     */
    override fun onPaperPlaneFinished(id: Int) {
        if (currentPosition == id) {
            return
        }
        dismissPaperPlane(id)
    }


    /**
     * Out-of-range indexes, -1 among them, fall back to slot 0, so at least one slot must exist.
     */
    private fun getPaperPlaneView(i1: Int): PaperPlaneItemView = paperPlaneViews.getOrNull(i1) ?: paperPlaneViews[0]


    /**
     * 显示引导页
     */
    private fun setGuideVisible(visible: Boolean) {
        paperPlaneGuideContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置发送按钮
     */
    private fun setSendButtonEnabled(enabled: Boolean) {
        // A disabled button cannot be clicked and is drawn at half opacity.
        if (enabled) {
            paperPlaneSendBtn.isEnabled = true
            paperPlaneSendBtn.isClickable = true
            paperPlaneSendBtn.alpha = 1.0f
        } else {
            paperPlaneSendBtn.isEnabled = false
            paperPlaneSendBtn.isClickable = false
            paperPlaneSendBtn.alpha = 0.5f
        }
    }

    /**
     * 设置回复按钮
     */
    private fun setReplayButtonEnabled(enabled: Boolean) {
        if (enabled) {
            paperPlaneReplaySend.isEnabled = true
            paperPlaneReplaySend.isClickable = true
            paperPlaneReplaySend.alpha = 1.0f
        } else {
            paperPlaneReplaySend.isEnabled = false
            paperPlaneReplaySend.isClickable = false
            paperPlaneReplaySend.alpha = 0.5f
        }
    }

    /**
     * The layout must be set before the setup steps touch any bound view; the first status request
     * comes last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_paper_planes)
        setupPaperPlaneSlider()
        setupToolbar()
        setupGuide()
        setupSendPanel()
        setupReplyPanel()

        presenter().requestPaperPlaneStatus(true)
    }

    private fun setupSendPanel() {
        // An empty listener makes the sheet consume taps, so they do not reach views behind it.
        paperPlaneSendContainer.setOnClickListener { }
        paperPlaneSendMaxLength.text = maxLength.toString()
        //点击底部 开启发送面板
        bottomContainer.setOnClickListener { openSendPanel() }
        //收回发送面板
        paperPlaneSendTopContainer.setOnClickListener { closeSendPanel() }
        //点击发送
        paperPlaneSendBtn.setOnClickListener {
            // Clicks that ClickThrottle flags within its 3000 ms window show a toast and send
            // nothing.
            if (ClickThrottle.isFastClick(3_000)) {
                ToastUtils.showToast(R.string.z1)
                return@setOnClickListener
            }

            presenter().throwPaperPlane(paperPlaneSendInput.text.toString())
            KeyboardUtils.hideKeyboard(paperPlaneSendInput)
        }
        // Tracks whether the counter is in its normal state, so colour and button change only on
        // transitions.
        var textChanged = false
        paperPlaneSendInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = s?.toString()?.length ?: 0
                paperPlaneSendCurrentLength.text = length.toString()
                // Example: typing a 91st character turns the counter red and disables sending;
                // deleting back to 90 restores both.
                if (length > maxLength) {
                    if (textChanged) {
                        textChanged = false
                        paperPlaneSendCurrentLength.setTextColor(Color.parseColor("#FFFF4572"))
                        setSendButtonEnabled(false)
                    }
                } else {
                    if (length == 0) {
                        textChanged = false
                        setSendButtonEnabled(false)
                    } else {
                        if (!textChanged) {
                            textChanged = true
                            paperPlaneSendCurrentLength.setTextColor(Color.parseColor("#FF32333B"))
                            setSendButtonEnabled(true)
                        }
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Runs the watcher once, so the counter starts at 0 and sending starts disabled.
        paperPlaneSendInput.setText("")
    }

    private fun setupReplyPanel() {
        // Consumes taps on the reply sheet, as on the send sheet.
        paperPlaneReplayContainer.setOnClickListener { }

        paperPlaneReplayTopContainer.setOnClickListener {
            resetReplyState()
        }

        paperPlaneReplaySend.setOnClickListener {
            currentPaperPlane?.let {
                presenter().sendPaperPlane(it, paperPlaneReplayEdit.text.toString())
            }
            // The keyboard is hidden even when there is no current plane to send to.
            KeyboardUtils.hideKeyboard(paperPlaneReplayEdit)
        }

        // Lets the watcher enable the button only on the change from empty to non-empty.
        var replyButtonEnabled = false
        paperPlaneReplayEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = s?.toString()?.length ?: 0

                if (length > 0) {
                    if (!replyButtonEnabled) {
                        replyButtonEnabled = true
                        setReplayButtonEnabled(true)
                    }
                } else if (length == 0) {
                    replyButtonEnabled = false
                    setReplayButtonEnabled(false)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Starts the reply button disabled through the watcher.
        paperPlaneReplayEdit.setText("")
    }

    private fun setupGuide() {
        paperPlaneGuideGo.setOnClickListener {
            setGuideVisible(false)
        }
        // Swallows taps so the guide must be closed with its button.
        paperPlaneGuideContainer.setOnClickListener { }
    }

    private fun setupPaperPlaneSlider() {
        paperPlaneSlider = KeyboardHeightProvider(this, rootContainer)
        paperPlaneSlider?.setKeyboardListener(object : KeyboardHeightProvider.OnKeyboardListener {
            override fun onKeyboardHeightChanged(offset: Int) {
                // A new height is kept only when it differs and is under twice the current one,
                // e.g. from 770, 820 is kept and saved but 1600 is ignored.
                if (offset.toFloat() != slideDistance && offset.toFloat() < slideDistance*2) {
                    slideDistance = offset.toFloat()
                    AppPrefs.setKeyboardHeight(offset)
                }
                // Re-slides a sheet that is visible but not yet marked as shown, e.g. when the
                // keyboard comes back after being hidden.
                if (!sendPanelShowing && paperPlaneSendContainer.visibility == View.VISIBLE) {
                    animateView(
                        paperPlaneSendBottomContainer,
                        0f,
                        slideDistance
                    )
                } else if (!replayPanelShowing && paperPlaneReplayContainer.visibility == View.VISIBLE) {
                    animateView(
                        paperPlaneReplayBottomContainer,
                        0f,
                        slideDistance
                    )
                }
            }

            override fun onKeyboardHidden() {
                // Both flags are cleared, so the next keyboard height event slides a visible sheet
                // up again.
                sendPanelShowing = false
                replayPanelShowing = false
                // A visible sheet slides back down from the keyboard height to 0.
                if (paperPlaneSendContainer.visibility == View.VISIBLE) {
                    animateView(
                        paperPlaneSendBottomContainer,
                        slideDistance,
                        0f
                    )
                } else if (paperPlaneReplayContainer.visibility == View.VISIBLE) {
                    animateView(
                        paperPlaneReplayBottomContainer,
                        slideDistance,
                        0f
                    )
                }
            }
        })
    }

    private fun setupToolbar() {
        paperPlaneToolbar.setNavigationOnClickListener {
            finish()
        }
        // The subtitle is formatted with the fixed text "3".
        paperPlaneTitleSub.text =
            ResourceUtils.formatString(R.string.E1, "3")
        paperPlaneChangeContainer.setOnClickListener {
            // Asks for the status again, passing false where onCreate and the countdown pass true.
            presenter().requestPaperPlaneStatus(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Countdowns stop before the keyboard provider is released.
        stopAllCountdowns()
        // Exceptions from dismissing the provider are caught so they do not escape onDestroy.
        try {
            paperPlaneSlider?.dismiss()
            paperPlaneSlider = null
        } catch (e: Exception) {
            e.message
        }
    }

}
