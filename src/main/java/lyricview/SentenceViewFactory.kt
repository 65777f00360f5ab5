/*
 * Copies the text and shadow settings stored here into each CommonSentenceView that makeView
 * builds, so every line view of one switcher looks the same. ViewSwitcher.setFactory calls
 * makeView right away for both of its children, so the setters have to run before the factory is
 * handed to the switcher; a setter called later changes only views made after it.
 */
package lyricview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.CommonSentenceView

/**
 * Makes the line views of a switching lyric view, each with the text styles set here. [style]
 * picks the kind of line view; the plain text line is the only one.
 */
class SentenceViewFactory(private val context: Context, private val style: Int) : ViewSwitcher.ViewFactory {
    /**
     * Every size, color, style, gravity and shadow value starts at zero and reaches the views as
     * zero unless its setter is called.
     */
    private var normalTextSize = 0
    private var selectTextSize = 0
    private var normalTextColor = 0
    private var selectTextColor = 0
    private var selectTextStyle = 0
    private var textGravity = 0
    private var shadowRadius = 0f
    private var shadowDx = 0f
    private var shadowDy = 0f
    private var shadowColor = 0
    /**
     * Unless set, each line view holds one line of lyric.
     */
    private var lyricMaxLines = 1

    fun setNormalTextSize(size: Int) { normalTextSize = size }

    fun setSelectTextSize(size: Int) { selectTextSize = size }

    fun setNormalTextColor(color: Int) { normalTextColor = color }

    fun setSelectTextColor(color: Int) { selectTextColor = color }

    fun setSelectTextStyle(style: Int) { selectTextStyle = style }

    fun setTextGravity(gravity: Int) { textGravity = gravity }

    fun setShadowRadius(radius: Float) { shadowRadius = radius }

    fun setShadowDx(dx: Float) { shadowDx = dx }

    fun setShadowDy(dy: Float) { shadowDy = dy }

    fun setShadowColor(color: Int) { shadowColor = color }

    fun setLyricMaxLines(maxLines: Int) { lyricMaxLines = maxLines }

    /**
     * Each view fills the switcher's width and wraps its height; the four shadow values go to the
     * view together in one setShadow call.
     */
    override fun makeView(): View {
        val view = CommonSentenceView(context)
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        view.setNormalTextSize(normalTextSize)
        view.setSelectTextSize(selectTextSize)
        view.setNormalTextColor(normalTextColor)
        view.setSelectTextColor(selectTextColor)
        view.setSelectTextStyle(selectTextStyle)
        view.setTextGravity(textGravity)
        view.setShadow(shadowRadius, shadowDx, shadowDy, shadowColor)
        view.setLyricMaxLines(lyricMaxLines)
        return view
    }
}
