/*
 * Base activity whose onCreate styles the system bars right after the superclass setup.
 * applyStatusBarStyle chooses between hiding the bars and keeping a transparent status bar with
 * dark icons, based on two private switches and the platform API level.
 */
package com.lorrenia.photoalbum.internal.ui

import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

abstract class AlbumBaseActivity : AppCompatActivity() {

    /**
     * Returning false selects the transparent status bar branch of applyStatusBarStyle.
     */
    private fun shouldHideStatusBar(): Boolean {
        return false
    }

    /**
     * Only read on the hide branch, where it picks the immersive flags that also hide the
     * navigation bar.
     */
    private fun useImmersiveMode(): Boolean {
        return true
    }

    @TargetApi(19)
    fun applyStatusBarStyle() {
        if (shouldHideStatusBar()) {
            // Below API 19 only the legacy fullscreen window flag and a title-less window are
            // available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else if (useImmersiveMode()) {
                // The LAYOUT flags let content extend under the bars, and IMMERSIVE_STICKY lets a
                // swipe show the hidden bars briefly before they hide again.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        } else {
            // Only API 19 uses the translucent status flag; from API 21 it is cleared again and a
            // transparent color is used instead.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Transparent status bar with dark status bar icons
                val window = window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                val decorView = window.decorView
                // This assignment replaces the whole system UI value; the light status bar flag
                // only takes effect from API 23.
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = option
                // The window must draw system bar backgrounds for setStatusBarColor to apply.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.setStatusBarColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()
    }
}
