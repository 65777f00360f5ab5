/*
 * Builds the tip view for a guide overlay and reports to the guide view its width (the full screen
 * width), height, gravity, offsets and corner radius. Tip text, the ignore button's visibility and
 * the three click actions are kept in fields and applied when createView inflates the layout.
 * Setters called after inflation also write straight to the binding. The click listeners call the
 * action fields only when clicked, so actions set after createView still apply.
 */
package com.lorrenia.ktvlib.square.guide

import android.view.LayoutInflater
import android.view.View
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.general.view.guideview.GuideComponent
import databinding.GuideTipBinding

class GuideTipComponent(private val targetViewY: Int) : GuideComponent {
    /**
     * Kept so that showIgnoreButton called before createView still shows the button once the
     * layout is inflated.
     */
    private var visibility = View.INVISIBLE
    private var tipText: String? = null

    private var binding: GuideTipBinding? = null

    private var welcomeAction: () -> Unit = {}
    private var ignoreAction: () -> Unit = {}
    private var labelAction: () -> Unit = {}

    override fun getWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getHeight(): Int {
        return 110
    }

    override fun getGravity(): Int {
        return 2
    }

    /**
     * Anchor point Y axis offset
     */
    override fun getTopOffset(): Int {
        // The raw height of 110 is converted with ResourceUtils.dp before it is added, so with
        // targetViewY 500 and a dp factor of 2 the offset is 500 + 220 = 720.
        return targetViewY + ResourceUtils.dp(getHeight())
    }

    /**
     * Anchor X-axis offset
     */
    override fun getOffsetX(): Int {
        return 0
    }

    /**
     * Corner radius of the background
     */
    override fun getCornerRadius(): Int {
        return 64
    }

    override fun createView(inflater: LayoutInflater): View? {
        binding = GuideTipBinding.inflate(inflater)
        binding?.apply {
            btnIgnore.visibility = visibility
            txtWelcome.text = tipText

            btnIgnore.onClick {
                ignoreAction()
            }

            txtWelcome.onClick {
                welcomeAction()
            }
            ivGuideLabel.onClick {
                labelAction()
            }
        }
        return binding?.root
    }

    /**
     * Has effect only after createView, because the text is not stored in a field.
     */
    fun setContentText(text: String) {
        binding?.tvContent?.text = text
    }

    fun setOnIgnoreClick(block: () -> Unit) {
        ignoreAction = block
    }

    fun setOnLabelClick(block: () -> Unit) {
        labelAction = block
    }

    fun setOnWelcomeClick(block: () -> Unit) {
        welcomeAction = block
    }

    fun setTipText(text: String?) {
        // A null argument falls back to the string resource, so tipText is never null after this
        // call.
        this.tipText = text ?: ResourceUtils.getString(R.string.bb)
        binding?.txtWelcome?.text = tipText
    }

    fun showIgnoreButton() {
        visibility = View.VISIBLE

        binding?.btnIgnore?.visibility = View.VISIBLE
    }
}
