/*
 * Extends the realtime trajectory view with a second animation line and keeps the line showing the
 * local user's own effect drawn on top. It does this by swapping the two lines' elevations between
 * 1dp and 2dp after each play call. initLines looks up extra child views from the layout that
 * getLayoutResId returns and chains their callbacks: a horse shown by the trajectory listener is
 * played by the user-enter effect view. That view's play start shows the combined-relation view
 * for combined entries, and a play end cancels it. The margin setters and the position getters let
 * a parent place the second animation view relative to the first line.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.module.gift.view.BaseTrajectoryPlayView
import com.lorrenia.live.module.gift.view.TrajectoryRealtimePlayView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.online.HorseInfosBean
import com.lorrenia.quasato.onlinelib.R

class OnlineTrajectoryRealtimePlayView(context: Context, attrs: AttributeSet?) :
    TrajectoryRealtimePlayView(context, attrs) {
    /**
     * These four views stay null until initLines looks them up, and every use goes through a safe
     * call, so calls made before that do nothing.
     */
    private var userEnterEffectView: UserEnterEffectView? = null
    private var combinedUserRelationView: CombinedUserRelationView? = null
    private var animLine: View? = null
    private var secondAnimView: View? = null
    // Puts the second line above the first one unless it already is.
    private fun raiseSecondAnimLine() {
        // Returns early when this line already sits at 2dp. Otherwise both elevations are written,
        // so the two lines always end one dp apart.
        if (animLine?.elevation == dpToPx(2)) return
        getFirstAnimLine()?.elevation = dpToPx(1)
        animLine?.elevation = dpToPx(2)
    }

    // Puts the first line above the second one unless it already is.
    private fun raiseFirstAnimLine() {
        if (getFirstAnimLine()?.elevation == dpToPx(2)) return
        getFirstAnimLine()?.elevation = dpToPx(2)
        animLine?.elevation = dpToPx(1)
    }

    /**
     * The layout params are assigned back so the change takes effect on the next layout. The cast
     * is unchecked and throws if the parent's params are not MarginLayoutParams.
     */
    fun setSecondAnimBottomMargin(marginBottom: Int) {
        secondAnimView?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = marginBottom
            it.layoutParams = lp
        }
    }

    fun setSecondAnimTopMargin(h: Int) {
        secondAnimView?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = h
            it.layoutParams = lp
        }
    }

    /**
     * Returns a new array holding the first line's x and y in window coordinates. Both values stay
     * 0 when there is no first line.
     */
    fun getFirstAnimLineWindow(): IntArray {
        val loc = IntArray(2)
        getFirstAnimLine()?.let {
            it.getLocationInWindow(loc)
        }
        return loc
    }

    /**
     * Example: a top margin of 10, a bottom margin of 20 and a measured height of 100 give 130.
     * The height is 0 before a measure pass, and the result is 0 when the view is missing or its
     * params are not MarginLayoutParams.
     */
    fun getSecondAnimPosY(): Int {
        (secondAnimView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            return it.bottomMargin + it.topMargin + (secondAnimView?.measuredHeight ?: 0)
        } ?: return 0
    }

    override fun initLines() {
        // The base lines are set up first, then the extra views l6, n6, m6 and V3 are looked up in
        // this layout.
        super.initLines()
        userEnterEffectView = findViewById(R.id.l6)
        combinedUserRelationView = findViewById(R.id.n6)

        animLine = findViewById(R.id.m6)
        secondAnimView = findViewById(R.id.V3)
        // The relation is shown only for data flagged as a combined enter, using the play's
        // duration. Any play end cancels whatever relation is pending, whatever the data.
        userEnterEffectView?.setPlayStatusCallBack(object : UserEnterEffectView.PlayStatusListener {
            override fun onPlayStart(horseInfoData: HorseInfosBean.HorseInfoData?, duration: Long) {
                if (horseInfoData?.isCombinedEnter == true) {
                    combinedUserRelationView?.showCombinedRelation(horseInfoData, duration)
                }
            }

            override fun onPlayEnd(horseInfoData: HorseInfosBean.HorseInfoData?) {
                combinedUserRelationView?.cancelPending()
            }

        })
        // Only a non-null horse starts play2. A hide stops playback no matter which horse it
        // reports.
        setUserTrajectoryPlayListener(object : BaseTrajectoryPlayView.TrajectoryPlayListener {
            override fun onHorseShow(horseInfo: HorseInfosBean.HorseInfoData?) {
                if (horseInfo != null) {
                    userEnterEffectView?.play2(horseInfo)
                }
            }

            override fun onHorseHide(horseInfo: HorseInfosBean.HorseInfoData?) {
                userEnterEffectView?.stopPlayback()
            }

        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.D0
    }

    override fun playFirstLine(model: EffectPlayModel?, isNeedSwitchPos: Boolean) {
        super.playFirstLine(model, isNeedSwitchPos)
        val secondViewModel = getSecondVisibleAnimView()?.playModel
        // The first line wins when its new model is from self. The second wins only when its
        // visible model is both from self and a user-enter effect. Every other case falls back to
        // the first line; for example, a second model that is from self but not a user-enter
        // effect still leaves the first line on top.
        when {
            model?.isFromSelf == true -> {
                raiseFirstAnimLine()
            }
            secondViewModel?.isFromSelf == true && secondViewModel.isUserEnterEffect -> {
                raiseSecondAnimLine()
            }
            else -> {
                raiseFirstAnimLine()
            }
        }
    }

    override fun playSecondLine(model: EffectPlayModel?, isNeedSwitchPos: Boolean) {
        super.playSecondLine(model, isNeedSwitchPos)
        val firstViewModel = getFirstVisibleAnimView()?.playModel
        // This mirrors playFirstLine, with one difference: a visible first model from self wins
        // even without the user-enter flag. When neither model is from self, the line just played,
        // the second, goes on top.
        when {
            model?.isFromSelf == true && model.isUserEnterEffect -> {
                raiseSecondAnimLine()
            }
            firstViewModel?.isFromSelf == true -> {
                raiseFirstAnimLine()
            }
            else -> {
                raiseSecondAnimLine()
            }
        }
    }

    override fun swapLines() {
        super.swapLines()
        // After the base swap, whatever getSecondAnimLine now returns is dropped to 0dp.
        getSecondAnimLine()?.elevation = dpToPx(0)
    }
}
