/*
 * Hosts two stacked animation lines for gift and entry effects; each line is a ViewGroup from the
 * inflated layout, held in trajectoryPlayViews, and its list order and tag mark which line is
 * logically first. playFirstLine and playSecondLine pick a child view id from the model and may
 * call swapLines first. They then mark the matching slot in lineBusy and either reuse the existing
 * child through showGift or add one built by the subclass factory methods. swapLines animates the
 * two lines past each other and reverses the list, the tags and lineBusy together, so each busy
 * flag stays with its view. Models waiting for a line sit in pendingTrajectoryModels, which
 * subclasses fill and drain through nextTrajectory.
 */
package com.lorrenia.live.module.gift.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.lorrenia.live.R
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.HorseInfosBean
import listener.GiftUserInfoClickListener

/**
 * 礼物空间父类
 *  动画分为两条线去轮流播放
 */
abstract class BaseTrajectoryPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Tag values put on the two line ViewGroups; after every swap, the group at index 0 of
     * trajectoryPlayViews carries first_line.
     */
    companion object {
        private const val flag_first_line: String = "first_line"
        private const val flag_second_line: String = "second_line"
    }

    /**
     * Set from the trajectoryAltLayout attribute during construction and decides which layout
     * getLayoutResId returns.
     */
    private var useAltLayout = false

    //  外部传入的用于获取礼物状态的handler，是否可以继续播放，以及是否可以两条线切换
    interface TrajectoryPlayHandler {
        /**
         * 外部传入的用于获取礼物状态的handler，是否可以继续播放
         */
        fun canPlay(): Boolean

        /**
         * 外部传入的用于获取礼物状态的handler，是否可以两条线切换
         */
        fun canSwitchLine(): Boolean
    }

    //用于外部新座驾动画监听
    interface TrajectoryPlayListener {
        fun onHorseShow(horseInfo: HorseInfosBean.HorseInfoData)
        fun onHorseHide(horseInfo: HorseInfosBean.HorseInfoData)
    }

    /**
     * Set from the trajectoryClickThrough attribute; this class never reads it and leaves it to
     * subclasses.
     */
    protected var enableClickThrough = false

    //  外部监听
    var userTrajectoryPlayListener: TrajectoryPlayListener? = null

    //  外部传入的用于获取礼物状态的handler
    var playTrajectoryPlayHandler: TrajectoryPlayHandler? = null

    /**
     * Assigned in initLines as full width, trajectory_line_height tall and vertically centered, so
     * it is only usable once initLines has run.
     */
    protected lateinit var lineLayoutParams: FrameLayout.LayoutParams

    //礼物用户信息点击监听
    @JvmField
    var giftClickListener: GiftUserInfoClickListener? = null

    /**
     * Handed to the gift view at the end of each playFirstLine or playSecondLine call, so a wrap
     * set later reaches only views bound after it; it is cleared on detach.
     */
    private var sendGiftUserInfoWrap: SendGiftUserInfoWrap? = null

    //两条线是否被占用
    private val lineBusy = booleanArrayOf(false, false)

    /**
     * FIFO queue of models waiting for a free line; every read of nextTrajectory removes and
     * returns its front entry, or null when it is empty.
     */
    @JvmField
    protected val pendingTrajectoryModels: MutableList<EffectPlayModel> = mutableListOf()

    // 取出等待队列中的下一个model
    protected val nextTrajectory: EffectPlayModel? get() = pendingTrajectoryModels.removeFirstOrNull()

    //用于播放礼物动画外层view数组
    protected var trajectoryPlayViews: MutableList<ViewGroup> = mutableListOf()

    //获取第一条线上的view
    val firstAnimLine: ViewGroup? get() = trajectoryPlayViews.firstOrNull()

    //获取第二条线上的view
    val secondAnimLine: ViewGroup? get() = trajectoryPlayViews.lastOrNull()

    /**
     * 获取要操作的礼物 View id
     */
    private fun getGiftViewId(model: EffectPlayModel): Int {
        // The first matching branch wins, so the order sets priority: a model that is both a
        // combined entry and a user entry effect gets R.id.C, and a model matching no check falls
        // to R.id.M3. The id is looked up inside a line, so one child per effect kind is kept and
        // reused.
        return when {
            //组合座驾
            model.isCombinedEnter() -> R.id.C

            //座驾进场
            model.isUserEnterEffect() -> R.id.P5

            //奖励
            model.isReward() -> R.id.N3

            // 亲密度礼物特效
            model.gift?.isIntimacyGift() == true -> R.id.J3

            //幸运数字结果
            model.isLuckNumResult() -> R.id.K3

            // 幸运礼物结果
            model.isLuckResult() -> R.id.L3

            // 乘倍特效
            model.isPlayStarMultipleAnim() -> R.id.O3

            // 礼物互动Result
            model.isGiftInteractiveResult -> R.id.z0

            //盲盒中奖特效
            model.isBlindBoxReward() -> R.id.o0

            // 普通礼物特效
            else -> R.id.M3
        }
    }

    /**
     * Distance each line moves on every call to swapLines.
     */
    private val lineSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.trajectory_line_spacing)
    /**
     * A single animator reused by every swap; isAnimRunning reports whether it is still running.
     */
    private val lineAnimator = AnimatorSet()

    /**
     * readAttributes also inflates the layout and sets up the lines, so this all happens in the
     * base constructor and overrides of getLayoutResId and initLines run before the subclass's own
     * properties are initialized.
     */
    init {
        readAttributes(attrs, defStyleAttr)
    }

    private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
        // Both flags default to false when the attribute is absent, and the TypedArray is recycled
        // once they are read.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.BaseTrajectoryPlayView,
            defStyle,
            0
        ).apply {
            useAltLayout = getBoolean(R.styleable.BaseTrajectoryPlayView_trajectoryAltLayout, false)
            enableClickThrough = getBoolean(R.styleable.BaseTrajectoryPlayView_trajectoryClickThrough, false)
            recycle()
        }

        // Inflation must come before initLines, because initLines looks up the line groups by id
        // in the inflated hierarchy.
        inflateLayout()
        initLines()
    }

    private fun inflateLayout() {
        val layoutRes = getLayoutResId()
        inflate(context, layoutRes, this)
    }

    /**
     * Allow subclass re-assign the layout resource id.
     */
    protected open fun getLayoutResId(): Int {
        // An override can still read useAltLayout, because readAttributes sets it before
        // inflateLayout calls this.
        return if (useAltLayout) R.layout.live_trajectory_play_view_alt else R.layout.live_trajectory_play_view
    }

    /**
     * 停止所有进行中的动画
     */
    open fun stopAllAnims() {
        // Finishes every visible gift view on both lines without starting a following animation,
        // then clears both busy flags; pendingTrajectoryModels is left as it is, so
        // clearPendingModels is a separate call.
        trajectoryPlayViews.forEach { group ->
            for (i: Int in 0 until group.childCount) {
                val view = group.getChildAt(i)
                if (view is BaseGiftAnimView && view.isVisible) {
                    view.finishWithoutNext()
                }
            }
        }
        lineBusy.fill(false)
    }

    /**
     * 初始化两条线
     */
    protected open fun initLines() {
        // Index 0 starts as the Y3 group and index 1 as Z3; the tags set here are what
        // playFirstLine and playSecondLine read to choose the busy slot and the factory.
        trajectoryPlayViews.run {
            //第一条线 ->add
            add(findViewById<ViewGroup>(R.id.Y3))
            //第二条线 ->add
            add(findViewById<ViewGroup>(R.id.Z3))
            first().tag = flag_first_line
            last().tag = flag_second_line
        }
        lineLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.trajectory_line_height))
            .apply { gravity = Gravity.CENTER_VERTICAL }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Gift views bound after this receive a null wrap until setSendGiftUserWrap is called
        // again.
        sendGiftUserInfoWrap = null
    }

    /**
     * 两个方法由子类实现，创建一条线的礼物动画
     */
    abstract fun createFirstLineView(model: EffectPlayModel?): BaseGiftAnimView
    abstract fun createSecondLineView(model: EffectPlayModel?): BaseGiftAnimView

    /**
     * Index 0 of lineBusy always belongs to whichever line is currently first, because swapLines
     * reverses the array together with the view list.
     */
    fun setFirstLineBusy(busy: Boolean) {
        lineBusy[0] = busy
    }

    fun setSecondLineBusy(busy: Boolean) {
        lineBusy[1] = busy
    }

    fun setSendGiftUserWrap(userInfoWrap: SendGiftUserInfoWrap?) {
        sendGiftUserInfoWrap = userInfoWrap
    }

    open fun getFirstLine(): View? = firstAnimLine

    /**
     * 两条线是否均忙碌
     */
    fun areAllLinesBusy(): Boolean =
        isFirstLineBusy() && isSecondLineBusy()

    /**
     * 第一条线是否忙碌
     */
    fun isFirstLineBusy(): Boolean = lineBusy[0]

    /**
     * 任意一条线是否忙碌
     */
    fun isAnyLineBusy(): Boolean = isFirstLineBusy() || isSecondLineBusy()

    /**
     * 是否动画播放中
     */
    fun isAnimRunning(): Boolean = lineAnimator.isRunning

    /**
     * 第二条线是否忙碌
     */
    fun isSecondLineBusy(): Boolean = lineBusy[1]

    /**
     * Returns the first visible BaseGiftAnimView child of the group at the last index, or null if
     * none is visible or there are no lines; with a single line, lastOrNull gives the same group
     * as firstAnimLine.
     */
    fun getSecondVisibleAnimView(): BaseGiftAnimView? {
        secondAnimLine?.run {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is BaseGiftAnimView && child.isVisible) {
                    return child
                }
            }
        }
        return null
    }

    /**
     * Same scan as getSecondVisibleAnimView, over the group currently at index 0.
     */
    protected fun getFirstVisibleAnimView(): BaseGiftAnimView? {
        firstAnimLine?.run {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is BaseGiftAnimView && child.isVisible) {
                    return child
                }
            }
        }
        return null
    }

    /**
     * playView is read before swapLines, so after a swap that same group carries the second_line
     * tag, and the busy flag and factory follow the tag. Example: with isNeedSwitchPos true, the
     * group that was first is now tagged second_line, so lineBusy[1] is set and
     * createSecondLineView builds the view.
     */
    protected open fun playFirstLine(
        model: EffectPlayModel,
        isNeedSwitchPos: Boolean
    ) {
        val viewId = getGiftViewId(model)
        var playView = firstAnimLine
        //需要时交换两条线的位置
        if (isNeedSwitchPos) {
            swapLines()
        }
        val isFirstLine = playView?.tag == flag_first_line
        if (isFirstLine) setFirstLineBusy(true)  else  setSecondLineBusy(true)

        var animView = playView?.findViewById<BaseGiftAnimView>(viewId)

        // A child with this id already on the line is reused with the new model; otherwise a new
        // view is created and added. In both cases the wrap is assigned before bindGiftInfo.
        if (animView == null) {
            //取反图片需要在swapLines()后再创建，这样可以使取反图片和正确View对应上
            val giftView = if (isFirstLine) createFirstLineView(model) else createSecondLineView(model)
            animView = giftView
            playView?.addView(giftView)
        } else {
            animView.showGift(model)
        }
        animView.sendGiftUserInfoWrap = sendGiftUserInfoWrap
        animView?.bindGiftInfo()
    }

    /**
     * Same steps as playFirstLine, starting from the group at the last index; after a swap that
     * group is tagged first_line, so lineBusy[0] and createFirstLineView are used.
     */
    protected open fun playSecondLine(
        model: EffectPlayModel,
        isNeedSwitchPos: Boolean
    ) {
        val viewId = getGiftViewId(model)
        var playView = secondAnimLine
        //需要时交换两条线的位置
        if (isNeedSwitchPos) {
            swapLines()
        }
        val isFirstLine = playView?.tag == flag_first_line
        if (isFirstLine) setFirstLineBusy(true)  else  setSecondLineBusy(true)

        var animView = playView?.findViewById<BaseGiftAnimView>(viewId)

        if (animView == null) {
            //取反图片需要在swapLines()后再创建，这样可以使取反图片和正确View对应上
            val giftView = if (isFirstLine) createFirstLineView(model) else createSecondLineView(model)
            animView = giftView
            playView?.addView(giftView)
        } else {
            animView.showGift(model)
        }
        animView.sendGiftUserInfoWrap = sendGiftUserInfoWrap
        animView?.bindGiftInfo()
    }

    /**
     * 清除等待播放的队列
     */
    fun clearPendingModels() {
        pendingTrajectoryModels.clear()
    }

    /**
     * 交换两条线，
     * 即有两个目标:
     *      1、改变动画位置
     *      2、保证第一条线固定播放第一个model展示第一个item，第二条线固定播放第二个model展示第二个item
     *  自动交换两个线的位置, 并符合这两个条件
     */
    protected open fun swapLines() {
        //1、播放动画进行轮流切换
        val firstView = trajectoryPlayViews.first()
        val secondView = trajectoryPlayViews.last()
        // Example with lineSpacing 100 and both lines at 0: the first moves to 100 and the second
        // to -100. On the next swap the list has been reversed, so the group now first goes from
        // -100 back to 0 and the other from 100 to 0; each call runs the shared animator for 200
        // ms.
        lineAnimator.apply {
            val firstTranslate =
                ObjectAnimator.ofFloat(firstView, "translationY", firstView.translationY + lineSpacing)
            val secondTranslate =
                ObjectAnimator.ofFloat(secondView, "translationY", secondView.translationY + (-lineSpacing))
            playTogether(firstTranslate, secondTranslate)
            duration = 200
            start()
        }
        //2、刷新index
        trajectoryPlayViews.reverse()
        // The tags and lineBusy are flipped along with the list, so tag, list position and busy
        // flag agree for the next play call.
        trajectoryPlayViews.first().tag = flag_first_line
        trajectoryPlayViews.last().tag = flag_second_line
        lineBusy.reverse()
    }

    fun logMessage(logMsg: String) {
    }
}
