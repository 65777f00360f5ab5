/*
 * Minimal full-screen activity that reuses the capture layout and places a CaptureTestFragment in
 * it. It reads no Intent extras, sets no result listeners and does no back handling.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.os.Bundle
import android.view.WindowManager
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

class SMCaptureActivityOld : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_capture)

        val fragment =
            CaptureTestFragment()

        supportFragmentManager.beginTransaction().replace(R.id.j, fragment)
            .commitAllowingStateLoss()
    }

}
