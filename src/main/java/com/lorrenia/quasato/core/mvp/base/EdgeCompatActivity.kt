/*
 * Draws edge-to-edge content and fills the navigation-bar gaps with three plain views colored like
 * the navigation bar. Each setContentView overload records the content's last child and stacks
 * zero-sized bottom, left and right filler views over it. onStart then attaches an insets listener
 * to that child, which sizes the fillers and sets the child's margins to the navigation-bar
 * insets. The bottom inset goes into a companion field shared by every instance, which
 * computeUsableRect subtracts from the screen height. Immersive subclasses skip the fillers and
 * hide bars through ImmersionBar instead.
 */
package com.lorrenia.quasato.core.mvp.base

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout.LayoutParams
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.removeFromParent
import screen.UsableRectProvider
import statusbar.StatusBarUtils

/**
 * A base activity for supporting EdgeToEdge display
 */
open class EdgeCompatActivity : AppCompatActivity() , UsableRectProvider{

    /**
     * Filler views are created on first access and reused, so repeated setContentView calls move
     * the same three views instead of adding new ones.
     */
    private var bottomViewCache: View? = null

    private val bottomView: View
        get() {
            return bottomViewCache ?: View(this).also {
                bottomViewCache = it
            }
        }

    private var leftViewCache: View? = null

    private val leftView: View
        get() {
            return leftViewCache ?: View(this).also {
                leftViewCache = it
            }
        }

    private var rightViewCache: View? = null

    private val rightView: View
        get() {
            return rightViewCache ?: View(this).also {
                rightViewCache = it
            }
        }

    protected open fun isImmersive(): Boolean {
        return false
    }

    private var forceNavigationColor: Int? = null

    /**
     * 是否隐藏底栏
     */
    protected open fun shouldHideNavigationBar(): Boolean {
        return false
    }

    fun changeStatusViewColor(isLight: Boolean) {
        if (isLight) {
            setStatusBarLight()
        } else {
            setStatusBarDark()
        }
    }

    /**
     * For example, with a 126-pixel bottom inset recorded, the rect spans the full screen width
     * and the screen height minus 126.
     */
    override fun computeUsableRect(): Rect {
        return Rect(
            0,
            0,
            ScreenUtils.getScreenWidth(),
            ScreenUtils.getScreenHeight() - getBottomBarHeight()
        )
    }

    /**
     * Reads the shared cache, so it returns 0 until some instance's insets listener has run, and
     * after that the last value seen by any instance.
     */
    fun getBottomBarHeight(): Int {
        return CACHE_BOTTOM_BAR_HEIGHT ?: 0
    }

    open fun isDarkNav(): Boolean {
        return forceNavigationColor?.let {
            StatusBarUtils.isDarkColor(it)
        } ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatus()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        applyTranslucentOnFocus()
    }

    /**
     * A forced color is applied as is; otherwise isDarkNav picks black or white, and by default
     * that is white because isDarkNav only looks at the forced color.
     */
    fun refreshNavigationBar() {
        forceNavigationColor?.let {
            setNavColor(it)
        } ?: let {
            if (isDarkNav()) {
                setDarkNav()
            } else {
                setLightNav()
            }
        }
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        addNavigationViews()
    }

    /**
     * Must run after setContentView has recorded the child view; the listener is set again on
     * every start and replaces the previous one on that view.
     */
    override fun onStart() {
        super.onStart()
        applyInsetsListener()
    }

    fun setDarkNav(autoStatusBar: Boolean = true) {
        setNavColor(NAVIGATION_COLOR_DARK, autoStatusBar)
    }

    fun setForceNavigationColor(forceNavigationColor: Int?) {
        this.forceNavigationColor = forceNavigationColor
        refreshNavigationBar()
    }

    fun setFullScreen() {
        if (ScreenUtils.getNavigationBarHeight() == 0) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    fun setLightNav(autoStatusBar: Boolean = true) {
        setNavColor(NAVIGATION_COLOR_LIGHT, autoStatusBar)
    }

    /**
     * Gives the system navigation bar and all three filler views the same color, so the gaps they
     * cover blend with the bar.
     */
    fun setNavColor(color: Int, autoStatusBar: Boolean = true) {
        StatusBarUtils.setNavigationBarColor(window, color, autoStatusBar)
        bottomView.setBackgroundColor(color)
        leftView.setBackgroundColor(color)
        rightView.setBackgroundColor(color)
    }

    open fun setTranslucentStatus() {
        enableEdgeToEdge()
        refreshNavigationBar()
        if (isImmersive()) {
            if (shouldHideNavigationBar()) {
                ImmersionBar
                    .with(this)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
            } else {
                ImmersionBar
                    .with(this)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init()
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        addNavigationViews()
    }

    override fun setContentView(
        view: View?,
        params: android.view.ViewGroup.LayoutParams?,
    ) {
        super.setContentView(view, params)
        addNavigationViews()
    }

    private var originalChildView: View? = null

    private fun addNavigationViews() {
        // Reset first so an immersive subclass or empty content leaves no stale child for
        // applyInsetsListener to adjust.
        originalChildView = null
        if (isImmersive()) {
            return
        }
        val container = findViewById<ViewGroup>(android.R.id.content)!!
        if (container.childCount == 0) {
            // 无内容，跳过
            return
        }
        // Taken before the fillers are added, so this is the content just placed by
        // super.setContentView; the fillers start at zero size until insets arrive.
        originalChildView = container.getChildAt(container.childCount - 1)

        val bottomLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            0,
        ).apply {
            gravity = Gravity.BOTTOM
        }

        // addView rejects a view that already has a parent, so the cached filler is detached from
        // wherever it was attached before.
        bottomView.removeFromParent()
        container.addView(bottomView, bottomLayoutParams)

        val leftLayoutParams = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT,
        ).apply {
            gravity = Gravity.LEFT
        }
        leftView.removeFromParent()
        container.addView(leftView, leftLayoutParams)

        val rightLayoutParams = LayoutParams(
            0,
            LayoutParams.MATCH_PARENT,
        ).apply {
            gravity = Gravity.RIGHT
        }
        rightView.removeFromParent()
        container.addView(rightView, rightLayoutParams)


    }

    private fun applyInsetsListener() {
        originalChildView?.let { childView ->
            ViewCompat.setOnApplyWindowInsetsListener(childView) { _, insets ->
                val params = childView.layoutParams
                val bottom = insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).bottom
                val left = insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).left
                val right = insets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()
                ).right
                // Recorded on every pass, even when nothing else changes, so getBottomBarHeight
                // reflects the latest bottom inset.
                CACHE_BOTTOM_BAR_HEIGHT = bottom
                // Returns early when the fillers already have the inset sizes and the child's
                // margins already match, or the child has no margin params, so an unchanged inset
                // pass does not reassign layout params and trigger another layout.
                if (bottomView.layoutParams.height == bottom &&
                    leftView.layoutParams.width == left &&
                    rightView.layoutParams.width == right
                ) {
                    (params as? ViewGroup.MarginLayoutParams)?.also { params ->
                        if (params.leftMargin == left &&
                            params.rightMargin == right &&
                            params.bottomMargin == bottom
                        ) {
                            return@setOnApplyWindowInsetsListener insets
                        }
                    } ?: return@setOnApplyWindowInsetsListener insets
                }
                // The margins keep the child clear of the navigation bar on the bottom and sides,
                // and the top margin stays 0 so the child still extends under the status bar.
                if (params is ViewGroup.MarginLayoutParams) {
                    params.setMargins(
                        left,
                        0,
                        right,
                        bottom,
                    )
                    childView.layoutParams = params
                }
                // Example: a 126-pixel bottom inset with no side insets gives a bottom filler 126
                // high and side fillers 0 wide.
                bottomView.let { view ->
                    view.layoutParams = view.layoutParams.also {
                        it.height = bottom
                    }
                }
                leftView.let { view ->
                    view.layoutParams = view.layoutParams.also {
                        it.width = left
                    }
                }
                rightView.let { view ->
                    view.layoutParams = view.layoutParams.also {
                        it.width = right
                    }
                }
                return@setOnApplyWindowInsetsListener insets
            }
            // Asks for a fresh insets dispatch so the listener runs right away instead of waiting
            // for the next system change.
            childView.requestApplyInsets()
        }

    }

    private fun setStatusBarDark() {
        StatusBarUtils.setLightStatusBar(window, false)
    }

    private fun setStatusBarLight() {
        StatusBarUtils.setLightStatusBar(window, true)
    }

    private fun applyTranslucentOnFocus() {
        if (isImmersive()) {
            setTranslucentStatus()
        }
    }

    companion object {
        private val TAG = "EdgeCompatActivity"
        /**
         * Static, so every activity of this type shares one bottom-bar height; null means no
         * insets pass has run yet.
         */
        private var CACHE_BOTTOM_BAR_HEIGHT: Int? = null
        const val NAVIGATION_COLOR_DARK = Color.BLACK
        const val NAVIGATION_COLOR_LIGHT = Color.WHITE
    }
}
