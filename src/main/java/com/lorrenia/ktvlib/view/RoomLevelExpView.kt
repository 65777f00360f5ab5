/*
 * Shows a room's level icon, an experience progress bar with fraction text, and a signed increment
 * label that flashes on each update. bindRoom is the entry point: it animates the bar from its
 * current values to each newer experience message. Rooms with no experience data, or already at
 * maximum level, go to scheduleLevelPopup instead, which may show a level guide popup anchored to
 * the icon after 30 seconds. The bar itself holds the animation's starting state, so max, progress
 * and secondary progress are read back from it. Other calls toggle a red guide dot, hide or show
 * the experience views, and swap the icon for a buff animation.
 */
package com.lorrenia.ktvlib.view

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import app.AppHolder

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.dialog.BaseTrendAdapter
import com.lorrenia.live.widget.StrokeTextView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExpBuff
import com.lorrenia.quasato.ktv.bean.RoomExpIncBean

import imageloader.ImageLoader
import guideprefs.LevelPopupPrefs
import app.session.UserPrefs

import java.util.Locale
import java.util.concurrent.TimeUnit

class RoomLevelExpView : LinearLayout {

    private val levelImage by lazy { findViewById<ImageView>(R.id.D5) }
    private val expIncrementText by lazy { findViewById<TextView>(R.id.O5) }
    private val expFractionText by lazy { findViewById<TextView>(R.id.N5) }
    private val expProgressBar by lazy { findViewById<ProgressBar>(R.id.H5) }
    private val jumpRedGuide by lazy { findViewById<View>(R.id.P5) }

    private val bufferAnim by lazy { findViewById<ImageView>(R.id.E5) }
    private val bufferNum by lazy { findViewById<StrokeTextView>(R.id.F5) }
    private val expProgressContainer by lazy { findViewById<View>(R.id.u3) }

    /**
     * Last room passed to bindRoom, including null; it is stored before any early return because
     * scheduleLevelPopup and bindExpProgress read it later.
     */
    private var roomBean: RoomBean? = null

    /**
     * Created on the first scheduleLevelPopup call that passes its guards, then reused for later
     * popups.
     */
    private var levelPopup: BaseTrendAdapter? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation must come before setupAnimations, which looks up expIncrementText at once to
        // build the animation listener.
        LayoutInflater.from(context).inflate(R.layout.S6, this, true)
        setupAnimations()
        initViews()
    }

    /**
     * One animator carries three named int values (total, free, cost); bindRoom calls setValues
     * before each start, so it is reused for every update.
     */
    private val valueAnimator = ValueAnimator()

    private fun setupAnimations() {
        valueAnimator.addUpdateListener { animation ->
            applyAnimatedValues(this, animation)
        }
        // The flash animation's listener shows expIncrementText when it starts and hides it after
        // it ends.
        incrementAnimation = AnimationUtils.loadAnimation(context, R.anim.g).also {
            it?.setAnimationListener(HiddenAnimationListener(expIncrementText))
        }
    }

    private var incrementAnimation: Animation? = null

    /**
     * Highest message id animated so far; an update whose id is not greater skips the bar
     * animation but still flashes the label. It starts at 0, so ids of 0 or below never animate.
     */
    private var lastMsgId = 0L

    private fun applyAnimatedValues(levelView: RoomLevelExpView, animation: ValueAnimator) {
        // These names must match the PropertyValuesHolder names set in bindRoom, or the cast meets
        // a null and throws.
        val total = animation.getAnimatedValue("total") as Int
        val free = animation.getAnimatedValue("free") as Int
        val cost = animation.getAnimatedValue("cost") as Int

        levelView.updateExpProgress(total, free, cost)
    }

    /**
     * Primary progress is free and secondary progress is free plus cost, and the text shows that
     * sum over total; e.g. total 100, free 30, cost 20 give progress 30, secondary 50 and text
     * formatted from "50" and "100".
     */
    private fun updateExpProgress(total: Int, free: Int, cost: Int) {
        expProgressBar.max = total
        expProgressBar.progress = free
        val secondaryProgress = free + cost
        expProgressBar.secondaryProgress = secondaryProgress

        expFractionText.text = ResourceUtils.getFormattedString(R.string.ib, secondaryProgress.toString(), total.toString())
    }

    fun bindRoom(room: RoomBean?) {
        roomBean = room
        // No room, no experience data, or a room at its maximum level skips the bar entirely and
        // only tries the level guide popup.
        if (room == null || room.exp == null || room.maxLevel == room.level) {
            scheduleLevelPopup()
            return
        }

        val exp = room.exp as? RoomExpIncBean

        // A plain exp object, or an increment of zero or less, sets the bar directly with no
        // animation and no increment label.
        if (exp == null || exp.increment <= 0) {
            // fallback
            room.exp?.let { updateExpProgress(it.total, it.free, it.cost) }
            return
        }

        // end() jumps a running animation to its final values, so the bar holds the previous
        // target before the new start values are read from it.
        if (valueAnimator.isRunning()) {
            valueAnimator.end()
        }

        // Stale or repeated messages are not animated, so an older update cannot pull the bar
        // backwards.
        if (exp.msgId > lastMsgId) {
            lastMsgId = exp.msgId

            // The old cost is recovered as secondary minus primary progress, clamped at 0; e.g.
            // progress 30 and secondary 50 give a starting cost of 20.
            val oldCost = Math.max(0, expProgressBar.secondaryProgress - expProgressBar.progress)

            valueAnimator.setValues(
                PropertyValuesHolder.ofInt("total", expProgressBar.max, exp.total),
                PropertyValuesHolder.ofInt("free", expProgressBar.progress, exp.free),
                PropertyValuesHolder.ofInt("cost", oldCost, exp.cost))
            valueAnimator.start()
        }

        // Type "f" only changes the label color; the increment is positive here, so the format
        // always adds a plus sign, e.g. 5 becomes "+5".
        if ("f" == exp.type) {
            expIncrementText.setTextColor(ResourceUtils.getColor(R.color.z))
            expIncrementText.text = String.format(Locale.getDefault(), "%1\$+d", exp.increment)
            expIncrementText.startAnimation(incrementAnimation)
        } else {
            expIncrementText.setTextColor(ResourceUtils.getColor(R.color.y))
            expIncrementText.text = String.format(Locale.getDefault(), "%1\$+d", exp.increment)
            expIncrementText.startAnimation(incrementAnimation)
        }
    }

    /**
     * Acts only while the dot is visible, so the preference is written once per showing.
     */
    fun hideJumpRedGuide() {
        if (jumpRedGuide.visibility != View.VISIBLE) {
            return
        }
        jumpRedGuide.visibility = View.INVISIBLE
        UserPrefs.instance.isShowRoomExpRedGuide = false
    }

    fun updateJumpRedGuide() {
        jumpRedGuide.visibility = if (UserPrefs.instance.isShowRoomExpRedGuide2) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The guide is for a missing room or a level-0 room only. Users without edit rights are
     * skipped, though a missing room extra does not block it, and it shows at most once per 24
     * hours as tracked by LevelPopupPrefs.
     */
    private fun scheduleLevelPopup() {
        if (roomBean != null && roomBean!!.level > 0) {
            return
        }
        AppHolder.instance.let { app ->
            if (app.getRoomManager().getRoomExtra()?.let { !it.canEditRoomInfo } == true) {
                //无编辑房间信息权限，不弹引导
                return
            }
        }
        // 1天弹一次
        if (System.currentTimeMillis() - LevelPopupPrefs.instance.lastShowTime < 24 * 60 * 60 * 1000) {
            return
        }

        if (levelPopup == null) {
            levelPopup = context?.run {
                BaseTrendAdapter(this)
            }
        }

        // The delayed block re-tests visibility, guide suppression and level, because the view or
        // room can change during the 30-second wait.
        levelPopup?.takeIf { !it.isShowing }?.let { levelPopup ->
            levelImage.postDelayed({
                if (levelImage.visibility == View.VISIBLE && isShown
                    && !AppHolder.instance.getRoomManager().isGuideSuppressed()
                    && (roomBean == null || roomBean!!.level == 0)
                ) {
                    levelPopup?.showAtAnchor(levelImage)
                    // The time is recorded only after the popup actually shows, so a delayed check
                    // that fails does not use up the day's chance.
                    LevelPopupPrefs.instance.lastShowTime = System.currentTimeMillis()
                }
            }, TimeUnit.SECONDS.toMillis(30))
        }
    }

    private fun initViews() {
    }

    /**
     * The first call only marks the view as shown; every later call rebinds the bar from
     * roomBean's exp.
     */
    fun onExpRefresh(level: Int) {
        if (expShown == true) {
            bindExpProgress()
        }
        expShown = true
    }

    private var expShown = false

    /**
     * Progress values are saved first because setting max to 0 clamps them. Zeroing all three
     * before restoring makes each setter see a changed value and reapply it even when the numbers
     * are the same, with max then taken from exp.total.
     */
    private fun bindExpProgress() {
        roomBean?.exp?.let { exp ->
            val progress = expProgressBar.progress
            val secondaryProgress = expProgressBar.secondaryProgress
            expProgressBar.max = 0
            expProgressBar.progress = 0
            expProgressBar.secondaryProgress = 0
            expProgressBar.max = exp.total
            expProgressBar.progress = progress
            expProgressBar.secondaryProgress = secondaryProgress
            // Unlike updateExpProgress, this uses a different format string with integer arguments
            // and parses the result as HTML.
            expFractionText.text = Html.fromHtml(ResourceUtils.getFormattedString(R.string.p9, expProgressBar.secondaryProgress, exp.total))
        }
    }

    /**
     * Keeps the target view visible only while an animation runs; the hide is posted so it happens
     * after the end callback returns.
     */
    private class HiddenAnimationListener(private val view: View?) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            view?.post { view.visibility = View.INVISIBLE }
        }

        override fun onAnimationStart(animation: Animation?) {
            view?.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the views' layout space, so neighbouring views do not
     * shift.
     */
    fun hideExpViews() {
        expProgressContainer.visibility = View.INVISIBLE
        expFractionText.visibility = View.INVISIBLE
    }

    fun showExpViews() {
        expProgressContainer.visibility = View.VISIBLE
        expFractionText.visibility = View.VISIBLE
    }

    fun setRoomExpBuffer(roomExpBuff: RoomExpBuff?) {
        // A buff shows only when it is open and has a non-empty animation URL. The level icon is
        // then hidden in favour of the buff animation and a multiplier label, e.g. buffMul 2 gives
        // "2X".
        if (roomExpBuff != null && roomExpBuff.isBuffOpen && !roomExpBuff.statusAnimUrl.isNullOrEmpty()) {
            levelImage.visibility = View.INVISIBLE
            val svExpBufferAnim = bufferAnim
            svExpBufferAnim.visibility = View.VISIBLE
            val tvExpBufferNum = bufferNum
            tvExpBufferNum.visibility = View.VISIBLE
            tvExpBufferNum.text = "${roomExpBuff.buffMul}X"
            tvExpBufferNum.setTextColor(DrawableFactory.Instance.parseColor(roomExpBuff.fontColor))
            tvExpBufferNum.setStrokeColor(DrawableFactory.Instance.parseColor(roomExpBuff.fontBorderColor))
            ImageLoader.with(App.INSTANCE).load(roomExpBuff.statusAnimUrl)
                .into(BufferAnimTarget(svExpBufferAnim))
        } else {
            levelImage.visibility = View.VISIBLE
            bufferAnim.visibility = View.INVISIBLE
            bufferNum.visibility = View.INVISIBLE
        }
    }
}
