/*
 * Shows one image full screen, loaded by Glide from the "url" intent extra, with a close button
 * that finishes the page. setTranslucentStatus makes both system bars transparent and lets the
 * layout extend under them. The bar helpers change the window's decor-view flags by reading them
 * and then setting or clearing bits.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import databinding.ActivityPreviewImageBinding
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive

class PreViewImageActivity : BaseActivity<ActivityPreviewImageBinding>() {

    override fun pageId(): String = ""

    override fun getLayout(): ActivityPreviewImageBinding = ActivityPreviewImageBinding.inflate(layoutInflater)

    override fun setTranslucentStatus() {
        transparentStatusBar(window)
        transparentNavigationBar(window)
    }

    override fun initData() {
        super.initData()
        val url = intent?.getStringExtra("url")
        // The takeIf stops the chain before Glide.with when the view's context is no longer alive,
        // so nothing loads; url is null when the extra is absent.
        binding.previewImage.takeIf { it.context.isContextAlive }?.let { Glide.with(it) }?.load(url)?.into(binding.previewImage)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    /**
     * A true value clears the light-navigation flag, so the system draws light buttons meant for
     * dark content; below API 26 nothing changes.
     */
    fun setNavigationBarBtnColor(window: Window, light: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decorView = window.decorView
            val vis = decorView.systemUiVisibility
            // The other visibility bits are kept: one bit is masked out with and/inv or added with
            // or.
            window.decorView.systemUiVisibility = if (light) {
                vis and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                vis or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }

    fun setStatusBarTextColor(window: Window, light: Boolean) {
        val decorView = window.decorView
        val vis = decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (light) {
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun transparentNavigationBar(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Lets the content be laid out behind the navigation bar as well as the transparent status
        // bar.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = Color.TRANSPARENT
        setNavigationBarBtnColor(window, true)
    }

    fun transparentStatusBar(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            // LAYOUT_FULLSCREEN draws under the status bar, and LAYOUT_STABLE keeps the insets
            // steady when the bars change.
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        setStatusBarTextColor(window, true)
    }
}
