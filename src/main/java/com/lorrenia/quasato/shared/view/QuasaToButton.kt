/*
 * Renders a bold, centered text button whose text color and background come from one of six int
 * styles in ButtonStyle. It handles touches itself instead of going through View's click handling.
 * Every visual change goes through refreshStyle, which picks the enabled or disabled table
 * according to clickAbleStyle. The touch listener swaps in the pressed table on ACTION_DOWN, calls
 * listener on ACTION_UP, and goes back through refreshStyle on ACTION_UP or ACTION_CANCEL.
 * clickAble decides whether touches do anything at all, while clickAbleStyle only chooses the look
 * and whether pressed feedback is drawn; setting clickAble also sets clickAbleStyle to the same
 * value.
 */
package com.lorrenia.quasato.shared.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as ResourceR

class QuasaToButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * The JvmName stops the generated setter from clashing with setStyle(Int) below, which has the
     * same JVM signature. The initializer writes the field directly without running the setter, so
     * the first styling happens in init.
     */
    @set:JvmName("assignStyle")
    var style: Int = ButtonStyle.getDefaultStyle()
        set(value) {
            field = value
            refreshStyle()
        }
    /**
     * The renamed setter avoids a clash with setListener(ClickListener?). This is the only
     * callback the button fires, and setListener and setOnClickListener both write into it.
     */
    @set:JvmName("assignListener")
    var listener: ClickListener? = null

    /** Sets the listener under the form some callers write it. */
    fun setListener(clickListener: ClickListener?) {
        this.listener = clickListener
    }
    /**
     * Resource ids of the start-side icon drawn in the ACCENT style, one for the enabled look and
     * one for the pressed look; 0 means no icon for that state.
     */
    var normalSrcId = 0
    var pressedSrcId = 0
    /**
     * Chooses between the enabled and disabled look and whether presses draw the pressed look; it
     * can differ from clickAble when setClickAbleStyle is called on its own.
     */
    private var clickAbleStyle = true
    /**
     * The renamed setter avoids a clash with setClickAble(Boolean). When this is false, the touch
     * listener consumes every event without calling listener or changing the look.
     */
    @set:JvmName("assignClickAble")
    var clickAble = true
        set(value) {
            field = value
            setClickAbleStyle(value)
        }

    init {
        initView()
    }

    private fun initView() {
        // Runs after all property initializers, so style and clickAbleStyle already hold their
        // defaults when refreshStyle reads them.
        refreshStyle()
        setupTouchListener()
        gravity = Gravity.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        // Returning true from an OnTouchListener stops the event before onTouchEvent. While
        // clickAble is false, every event is consumed here and nothing reaches the view's own
        // handling.
        setOnTouchListener(OnTouchListener { v, event ->
            if (!clickAble) return@OnTouchListener true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (clickAbleStyle) {
                        applyPressedStyle()
                    }
                    // DOWN must be consumed, or the rest of the gesture, including ACTION_UP,
                    // would not be delivered to this listener.
                    return@OnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    // listener runs on each ACTION_UP of a gesture whose DOWN was taken here,
                    // wherever the finger lifts; the look is restored only after the callback
                    // returns.
                    if (listener != null) {
                        listener!!.onClick(v)
                    }
                    if (clickAbleStyle) {
                        refreshStyle()
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    if (clickAbleStyle) {
                        refreshStyle()
                    }
                    return@OnTouchListener true
                }
            }
            // ACTION_UP and any other action, such as ACTION_MOVE, fall through to here and are
            // reported as not consumed.
            false
        })
    }

    /**
     * Each branch sets the text color and background for one style. A style value matching none of
     * the six branches leaves the current look as it is. For ACCENT with normalSrcId 0, any
     * compound drawable already set stays in place.
     */
    private fun applyEnabledStyle() {
        when (style) {
            ButtonStyle.getDefaultStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.h1))
                setBackgroundResource(R.drawable.T)
            }
            ButtonStyle.getAccentStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.G0))
                setBackgroundResource(R.drawable.m)
                if (normalSrcId != 0) {
                    compoundDrawablePadding = ResourceUtils.dpToPx(4)
                    setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(normalSrcId), null, null, null)
                }
            }
            ButtonStyle.getLightStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.K0))
                setBackgroundResource(R.drawable.P)
            }
            ButtonStyle.getTextStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.h1))
                setBackgroundResource(R.drawable.T)
            }
            ButtonStyle.getOutlineStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.h1))
                setBackgroundResource(R.drawable.U)
            }
            // ICON clears all compound drawables in every state, so an accent icon set earlier is
            // removed when the style changes to ICON.
            ButtonStyle.getIconStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.A1))
                setBackgroundResource(R.drawable.M0)
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * Uses the same branch layout as applyEnabledStyle. ACCENT keeps its enabled background and
     * only changes the text color, and no accent icon is set here.
     */
    private fun applyDisabledStyle() {
        when (style) {
            ButtonStyle.getDefaultStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.P0))
                setBackgroundResource(R.drawable.S)
            }
            ButtonStyle.getAccentStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.P0))
                setBackgroundResource(R.drawable.m)
            }
            ButtonStyle.getLightStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.k1))
                setBackgroundResource(R.drawable.O)
            }
            ButtonStyle.getTextStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.i1))
                setBackgroundResource(R.drawable.T)
            }
            ButtonStyle.getOutlineStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.i1))
                setBackgroundResource(R.drawable.U)
            }
            ButtonStyle.getIconStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.A1))
                setBackgroundResource(R.drawable.M0)
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * Called only on ACTION_DOWN while clickAbleStyle is true. The look it sets lasts until
     * refreshStyle runs on ACTION_UP or ACTION_CANCEL.
     */
    private fun applyPressedStyle() {
        when (style) {
            ButtonStyle.getDefaultStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.h1))
                setBackgroundResource(R.drawable.V)
            }
            ButtonStyle.getAccentStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.I0))
                setBackgroundResource(R.drawable.n)
                if (pressedSrcId != 0) {
                    compoundDrawablePadding = ResourceUtils.dpToPx(4)
                    setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(pressedSrcId), null, null, null)
                }
            }
            ButtonStyle.getLightStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.K0))
                setBackgroundResource(R.drawable.Q)
            }
            ButtonStyle.getTextStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.h1))
                setBackgroundResource(R.drawable.V)
            }
            ButtonStyle.getOutlineStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.h1))
                setBackgroundResource(R.drawable.V)
            }
            ButtonStyle.getIconStyle() -> {
                setTextColor(ResourceUtils.getColor(ResourceR.color.A1))
                setBackgroundResource(R.drawable.M0)
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    private fun refreshStyle() {
        applyStyle(clickAbleStyle)
    }

    /**
     * Draws the enabled or disabled look without storing isClickAble. The next refreshStyle, for
     * example at the end of a touch, goes back to what clickAbleStyle holds.
     */
    fun applyStyle(isClickAble: Boolean) {
        if (isClickAble) {
            applyEnabledStyle()
        } else {
            applyDisabledStyle()
        }
    }

    /**
     * Assigning clickAble runs its setter, which already calls setClickAbleStyle. The two calls
     * after it repeat that work, so the same look is applied three times.
     */
    fun setClickAble(value: Boolean) {
        this.clickAble = value
        setClickAbleStyle(value)
        refreshStyle()
    }

    fun setClickAbleStyle(value: Boolean) {
        this.clickAbleStyle = value
        refreshStyle()
    }

    /**
     * This overload takes this class's ClickListener, not View.OnClickListener, and stores it in
     * listener, the same slot setListener writes.
     */
    fun setOnClickListener(clickListener: ClickListener) {
        this.listener = clickListener
    }

    /**
     * The property setter already calls refreshStyle, so the look is applied twice with the same
     * result.
     */
    fun setStyle(style: Int) {
        this.style = style
        refreshStyle()
    }

    fun interface ClickListener {
        fun onClick(view: View)
    }

    /** ClickListener under the name the search's song rows implement. */
    fun interface Listener : ClickListener

    /**
     * Style ids are plain ints from 0 to 5, exposed through getters. The when blocks above compare
     * style with these values by equality, one branch at a time.
     */
    object ButtonStyle {
        private val DEFAULT = 0
        private val ACCENT = 1
        private val LIGHT = 2
        private val TEXT = 3
        private val OUTLINE = 4
        private val ICON = 5


        fun getDefaultStyle(): Int {
            return DEFAULT
        }

        fun getAccentStyle(): Int {
            return ACCENT
        }

        fun getLightStyle(): Int {
            return LIGHT
        }

        fun getTextStyle(): Int {
            return TEXT
        }

        fun getOutlineStyle(): Int {
            return OUTLINE;
        }

        fun getIconStyle(): Int {
            return ICON
        }

        /**
         * Returns the same value as getIconStyle().
         */
        fun getStyleIcon(): Int = getIconStyle()

        /** The rounded button of the message rows: the default style, whose background is rounded. */
        fun getStyleRound(): Int {
            return DEFAULT
        }

        /** getStyleRound() as the family rows read it. */
        @get:JvmName("styleRoundValue")
        val styleRound: Int get() = getStyleRound()
    }

}
