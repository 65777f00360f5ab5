/*
 * Hosts a posting screen with two areas. Before super.onCreate it requests a hardware-accelerated
 * window. After it, the screen picks a dark or light theme from an intent extra, inflates the
 * layout, fills the toolbar title and submit-button text from extras with string-resource
 * fallbacks, and asks the subclass to fill the function and content containers in that order.
 * Between onStart and onStop a keyboard listener is active: when the keyboard appears it dismisses
 * the sticker fragment found by its class-name tag and notifies contentPanel.
 */
package com.lorrenia.quasato.quarorix.post.activity

import android.os.Build
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.quarorix.post.fragment.AllStickerFragment
import com.lorrenia.quasato.quarorix.post.fragment.PicassoContentPanel
import keyboard.KeyboardUtils

abstract class BasePanelActivity : SMBaseActivity() {
    /**
     * Set on every onStart and removed in the matching onStop, so each start registers exactly one
     * listener.
     */
    private lateinit var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener

    val mToolbar: Toolbar by bindView(R.id.toolbar)

    val mBtnNext: TextView by bindView(R.id.btn_next)

    /**
     * Lazy, so the loading view is created on the first hidePanel or showPanel call, not when the
     * activity is created.
     */
    private val panel by lazy {
        LoadingView2(this)
    }

    /**
     * A missing extra, or any value other than THEME_DARK, selects the light style. onCreate calls
     * this before setContentView so the inflated views use the chosen theme.
     */
    private fun applyTheme() {
        val theme = intent.getStringExtra(KEY_THEME)
        val themeId = if (THEME_DARK == theme) {
            R.style.AppTheme_NoActionBar_BaseTweet_Dark
        } else {
            R.style.AppTheme_NoActionBar_BaseTweet_Light
        }
        setTheme(themeId)
    }

    /**
     * Called once from onCreate, before addContentPanel, with the layout's function container id.
     */
    abstract fun addFunctionPanel(containerId: Int)

    abstract fun addContentPanel(containerId: Int)

    /**
     * Read each time the keyboard is shown; when it is null the content panel is not notified.
     */
    abstract val contentPanel: PicassoContentPanel?

    protected fun hidePanel() {
        panel.hide()
    }

    protected fun showPanel() {
        panel.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and setContentView, so the flag is on the window before
        // any content is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }

        super.onCreate(savedInstanceState)

        applyTheme()

        setContentView(R.layout.activity_picasso_layout)

        val title = intent.getStringExtra(ARG_TITLE)
        val submitButtonText = intent.getStringExtra(ARG_RIGHT_BUTTON_TEXT)

        // A null or empty extra falls back to the resource, e.g. an empty title shows
        // R.string.post.
        mToolbar.title = if (!title.isNullOrEmpty()) title else ResourceUtils.getString(R.string.post)
        mBtnNext.text = if (!submitButtonText.isNullOrEmpty()) submitButtonText else ResourceUtils.getString(R.string.send)

        addFunctionPanel(R.id.function_panel)
        addContentPanel(R.id.content_panel)
    }

    override fun onStart() {
        super.onStart()
        keyboardListener = KeyboardUtils.addKeyboardListener(this, object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardHidden(height: Int) {}

            override fun onKeyboardShown(height: Int) {
                //键盘弹出时关闭贴纸面板
                supportFragmentManager.findFragmentByTag(AllStickerFragment::class.java.name)?.apply {
                    (this as? AllStickerFragment)?.dismissSelf()
                }
                contentPanel?.onKeyboardShown()
            }

        })
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.removeKeyboardListener(this, keyboardListener)
    }


    companion object {
        private const val ARG_TITLE = "arg_title"

        private const val ARG_RIGHT_BUTTON_TEXT = "arg_right_button_text"

        private const val KEY_THEME = "theme_key"

        /**
         * Compared with ==, so case matters: "Dark" selects the light theme.
         */
        private const val THEME_DARK = "dark"

    }
}
