/*
 * Shows lyrics one line at a time by flipping between the two sentence views a ViewSwitcher holds.
 * Those views are built by a SentenceViewFactory configured from XML attributes. A caller hands
 * over lyric data with setLyric and then pushes playback time through updateTime. The LyricWrapper
 * turns that time into onSentenceChanged callbacks, which fill the hidden view and animate it in.
 * Until setLyric has run there is no wrapper, so updateTime cannot change lines.
 */
package com.lorrenia.baserecord.general.ui.lyric.shortvideo

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ViewSwitcher
import lyricview.ISentenceView
import lyricview.LyricAnimInterpolator
import lyricview.SentenceViewFactory
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.models.bean.LyricInfo

class SwitcherLyricView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : ViewSwitcher(context, attrs), LyricWrapper.LyricWrapperListener {

    /**
     * Stays null until setLyric creates it. Each later setLyric call replaces it.
     */
    var lyricWraper: LyricWrapper? = null
    var sentenceViewFactroy: SentenceViewFactory? = null

    /**
     * Assigning a style builds a fresh factory for it, so any settings made on the previous
     * factory are dropped.
     */
    var style: Int = 0
        set(value) {
            sentenceViewFactroy = SentenceViewFactory(context, value)
            field = value
        }


    /**
     * Read from XML in init, but copied to the wrapper only inside setLyric. Changing it
     * afterwards does not affect a wrapper already made.
     */
    var skipMode: Boolean = false


    init {
        //让第一个view 从0的位置直接显示 而不是从下面升上来
        setAnimateFirstView(false)

        val attrTypedArray = context.obtainStyledAttributes(attrs, R.styleable.D1)


        // This must run before the factory calls below. The assignment is what creates
        // sentenceViewFactroy, and without it every ?. call would be skipped.
        style = attrTypedArray.getInt(R.styleable.D1_G1, 0)

        if (!useHardwareLayer()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }


        //都是直接向上传递属性，不使用强转了
        sentenceViewFactroy?.setNormalTextSize(attrTypedArray.getDimensionPixelSize(R.styleable.D1_I1, DensityUtils.dpToPx(22f).toInt()))
        sentenceViewFactroy?.setSelectTextSize(attrTypedArray.getDimensionPixelSize(R.styleable.D1_K1, DensityUtils.dpToPx(24f).toInt()))
        sentenceViewFactroy?.setNormalTextColor(attrTypedArray.getColor(R.styleable.D1_H1, ResourceUtils.getColor(R.color.T)))
        sentenceViewFactroy?.setSelectTextColor(attrTypedArray.getColor(R.styleable.D1_J1, Color.WHITE))
        sentenceViewFactroy?.setSelectTextStyle(attrTypedArray.getInt(R.styleable.D1_L1, Typeface.BOLD))
        sentenceViewFactroy?.setTextGravity(attrTypedArray.getInt(R.styleable.D1_M1, Gravity.START or Gravity.TOP))
        sentenceViewFactroy?.setShadowRadius(attrTypedArray.getFloat(R.styleable.D1_Q1, 0.0f))
        sentenceViewFactroy?.setShadowDx(attrTypedArray.getFloat(R.styleable.D1_O1, 0.0f))
        sentenceViewFactroy?.setShadowDy(attrTypedArray.getFloat(R.styleable.D1_P1, 0.0f))
        sentenceViewFactroy?.setShadowColor(attrTypedArray.getColor(R.styleable.D1_N1, Color.BLACK))

        // Falls back to 4 lines when the attribute is absent.
        sentenceViewFactroy?.setLyricMaxLines(attrTypedArray.getInteger(R.styleable.D1_F1, 4))

        skipMode = attrTypedArray.getBoolean(R.styleable.D1_E1, false)



        // Called only after every attribute has been read, since the array must not be used after
        // recycling.
        attrTypedArray.recycle()

        //设置默认动画
        inAnimation.interpolator = LyricAnimInterpolator()
        outAnimation.interpolator = LyricAnimInterpolator()



        // Hands the configured factory to ViewSwitcher, which uses it to create its two child
        // views.
        setFactory(sentenceViewFactroy)

    }


    private fun useHardwareLayer(): Boolean {
        return true
    }

    override fun onSentenceProgress(index: Int, sentence: LyricInfo.LineBean, percent: Float) {

    }


    /**
     * The hidden view gets the new line first, then showNext swaps it in. The view that was
     * showing becomes the hidden one and is reused for the following line.
     */
    override fun onSentenceChanged(index: Int, sentence: LyricInfo.LineBean) {
        val nextView = nextView
        if (nextView is ISentenceView) {
            nextView.setLyricSentence(sentence)
        }


        //直接调用showNext，是否有动画，在setInterpolator中设置了
        showNext()
    }

    /**
     * Clears both children's text and time without touching the wrapper, so the lyric data stays
     * loaded.
     */
    fun resetViews() {
        (currentView as? ISentenceView)?.reset()
        (nextView as? ISentenceView)?.reset()
    }

    /**
     * The time goes first to the wrapper, which may switch lines through onSentenceChanged. It is
     * then stored on whichever view is hidden after that.
     */
    fun updateTime(time: Long) {
        lyricWraper?.updateTime(time)
        if (currentView is ISentenceView) {
            val nextView = nextView as ISentenceView
            nextView.setCurrentTime(time)
        }
    }

    /**
     * Each call replaces the wrapper, registers this view as its listener and applies the current
     * skipMode.
     */
    fun setLyric(lyricInfo: LyricInfo) {
        //设置歌词数据
        lyricWraper = LyricWrapper().apply {
            setLyricInfo(lyricInfo)
        }
        lyricWraper?.setListener(this@SwitcherLyricView)
        lyricWraper?.setSkip(skipMode)
    }
}
