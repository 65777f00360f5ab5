/*
 * Lets the user pick a cover frame for a capture's video and returns it to the page that opened
 * it. onCreate places the cover fragment at the kept cover's seek position and wires the close and
 * Done buttons. Done gets the picked frame and its stickers off the main thread, returns the cover
 * time and picture under "key_cover_info", and finishes. The running save is held so a second tap
 * is ignored and destroy can stop it.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturefacade.bean.EditPictureItemInfo
import com.quasato.lorrenia.capturefacade.bean.EditVideoCoverModel
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.trimmer.VideoCoverFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import page.PageNameProvider

/**
 * The cover picker of a capture, which the capture preview page opens for a result (999, the cover as
 * "key_cover_info"): it holds the cover page (trimmer.VideoCoverFragment) at the capture's kept cover, and Done
 * hands back the frame picked, with its stickers, saved as a picture.
 */
class VideoCoverActivity : SMBaseActivity(), PageNameProvider {
    companion object {
        @JvmStatic
        fun start(activity: Activity, captureInfo: CaptureInfo?) {
            val intent = Intent(activity, VideoCoverActivity::class.java)
            intent.putExtra("extra_capture_info", captureInfo)
            // The caller gets the cover in onActivityResult under request code 999; closing leaves
            // the result unset, so the caller sees RESULT_CANCELED.
            activity.startActivityForResult(intent, 999)
        }
    }

    private var saving: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_cover)
        val captureInfo = intent.getParcelableExtra<CaptureInfo>("extra_capture_info")
        // After recreation the fragment manager restores the fragment with its own state, so
        // placing it again would reset the pick.
        if (savedInstanceState == null) {
            // The seek bar runs 0..10000 over the video: the kept cover's time is put back on that scale.
            val cover = captureInfo?.videoInfo?.coverInfo
            val duration = captureInfo?.videoInfo?.duration ?: 0L
            // Example: a 20000 ms video with its cover at 5000 ms gives 5000 * 10000 / 20000 =
            // 2500; no cover or a zero duration starts at 0, which also avoids dividing by zero.
            val position = if (cover != null && duration > 0) cover.timeMs * 10000 / duration else 0L
            val stickers = cover?.pictureItemInfo?.stickerList?.let { ArrayList(it) }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_cover_container, VideoCoverFragment.newInstance(captureInfo, position, stickers))
                .commit()
        }
        findViewById<android.view.View>(R.id.iv_cover_close).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.tv_cover_done).setOnClickListener { saveCover(captureInfo) }
    }

    private fun saveCover(captureInfo: CaptureInfo?) {
        val page = supportFragmentManager.findFragmentById(R.id.fl_cover_container) as? VideoCoverFragment ?: return
        // While a save is still running, further taps on Done are ignored.
        if (saving?.isDisposed == false) return
        val duration = captureInfo?.videoInfo?.duration ?: 0L
        // This reverses the onCreate scale: progress 2500 on a 20000 ms video gives 5000 ms.
        val timeMs = duration * page.getSeekProgress() / 10000
        saving = page.createCoverObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (path, stickers) ->
                val picture = EditPictureItemInfo(path, path).apply { stickerList = stickers ?: ArrayList() }
                setResult(Activity.RESULT_OK, Intent().putExtra("key_cover_info", EditVideoCoverModel(timeMs, picture)))
                finish()
            }, {})
    }

    override fun onDestroy() {
        // Stops a running save so its callback cannot set a result or finish after the page is
        // gone.
        saving?.dispose()
        super.onDestroy()
    }
}
