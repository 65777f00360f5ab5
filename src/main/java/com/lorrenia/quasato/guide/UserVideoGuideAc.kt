/*
 * Immersive activity that hosts the new-user guide video. start packs a GuideVideoBean into the
 * intent under "guide_video", and onCreate marks the guide as shown, then places
 * UserVideoDialogFragment in lyt_video.
 */
package com.lorrenia.quasato.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.prefs.AppPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.guide.newuser.UserVideoDialogFragment
import com.lorrenia.quasato.guide.newuser.bean.GuideVideoBean

/**
 *  --------新人引导——视频页面-------
 */
class UserVideoGuideAc : SMBaseActivity() {
    companion object {
        fun start(context: Context?, guideVideoBean: GuideVideoBean) {
            // With a null context the intent is still built but never started.
            val intent = Intent(context, UserVideoGuideAc::class.java)
            intent.putExtra("guide_video", guideVideoBean)
            context?.startActivity(intent)
        }
    }

    override fun useImmersiveMode(): Boolean = true

    override fun registerNotifier() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shown flag is set before the extra is read, so it is set even when the bean is
        // missing and no fragment is added.
        AppPrefs.setUserVideoGuideShown(true)
        // Zero animations here and in onDestroy remove the enter and exit transitions.
        overridePendingTransition(0, 0)
        setContentView(R.layout.layout_guide_video)
        val guideVideo: GuideVideoBean? = intent?.getParcelableExtra("guide_video")
        guideVideo?.let {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.lyt_video, UserVideoDialogFragment.newInstance(it))
                    .commitNowAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        overridePendingTransition(0, 0)
    }
}
