/*
 * Hosts the Flutter UI in an activity that initializes app services and adjusts orientation before
 * the base class's onCreate, then sets up the system bars once the window exists. Both fullscreen
 * switches return false, so applyImmersiveLayout always takes the transparent-status-bar branch,
 * and the fullscreen and immersive branches only run if those switches change.
 */
package com.lorrenia.quasato.flutter

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.privacy.AppInitializer
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import flutterbase.BaseFlutterActivity

class FlutterMainActivity : BaseFlutterActivity() {
    /**
     * Returning false sends applyImmersiveLayout to the transparent-status-bar branch, so the
     * fullscreen branches are skipped.
     */
    protected fun isFullScreenEnabled(): Boolean {
        return false
    }

    /**
     * Only consulted when fullscreen is on; true also hides the navigation bar with sticky
     * immersive flags.
     */
    protected fun isImmersiveStickyEnabled(): Boolean {
        return false
    }

    override fun getContainerUrl(): String {
        return super.getContainerUrl()
    }

    @TargetApi(19)
    fun applyImmersiveLayout() {
        if (isFullScreenEnabled()) {
            // Below API 19 the immersive flags do not exist, so window flags are used instead of
            // system UI visibility.
            if (Build.VERSION.SDK_INT < 19) {
                requestWindowFeature(1)
                this.window.setFlags(1024, 1024)
            } else if (isImmersiveStickyEnabled()) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else {
            //透明状态栏
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                //半透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            // On API 21 and up the KitKat translucent flag is cleared, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, so the transparent statusBarColor takes
            // effect while content lays out under the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = getWindow()
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                //全透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                // Dark status-bar text is also requested through the helper where it reports
                // support, alongside SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which only works from API
                // 23.
                if (ScreenUtils2.supportsStatusBarDarkText()) {
                    ScreenUtils2.setStatusBarDarkText(this, true)
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so app services are initialized before the base Flutter
        // activity starts.
        AppInitializer.init(application, null)
        // The orientation adjustment happens before super.onCreate and only for translucent or
        // floating windows.
        if (ScreenUtils.isTranslucentOrFloating(this)) {
            ScreenUtils.fixOrientation(this)
        }
        super.onCreate(savedInstanceState)
        // Called after super.onCreate so the base class has set up the activity before the bar
        // flags are applied.
        applyImmersiveLayout()
    }
}
