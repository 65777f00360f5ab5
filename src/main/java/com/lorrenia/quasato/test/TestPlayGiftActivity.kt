/*
 * Lets a user type a URL, downloads the file it names into the app's download directory unless
 * that file is already there, and then plays it in a GiftBigPlayView. The click handler ignores
 * empty input. downloadAndShow works out the local path and either plays the file at once or
 * downloads it first. playGift chooses the player by looking at the path.
 */
package com.lorrenia.quasato.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.melodi.android.melodi.R
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import storage.StoragePaths

class TestPlayGiftActivity : AppCompatActivity() {

    companion object {
        /**
         * The context is nullable, and nothing happens when it is null; otherwise this activity is
         * launched from it.
         */
        fun start(context: Context?) {
            context?.run {
                val intent = Intent(this, TestPlayGiftActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private val tvInput: EditText by bindView(R.id.et_input)
    private val btTest: Button by bindView(R.id.btn_test)
    private val bigGiftPlayView: GiftBigPlayView by bindView(R.id.big_gift)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_test_play_gift)
        btTest.setOnClickListener {
            // Empty input returns early, so no download or playback is attempted.
            if (tvInput.text.isNullOrEmpty()) return@setOnClickListener
            downloadAndShow()
        }
    }

    private fun downloadAndShow() {
        val url = tvInput.text.toString()
        // The local name is everything after the last slash, so "a/b/gift.svga" gives downloadDir
        // followed by "gift.svga". With no slash, lastIndexOf is -1 and the whole input is used.
        // No separator is added between downloadDir and the name here.
        val path = "${StoragePaths.getInstance().downloadDir}${url.substring(url.lastIndexOf("/") + 1)}"
        if (!FileUtils.isFileExists(path)) {
            val lod = LoadingDialog(this)
            lod.show()
            // The loading dialog stays up until completed or error fires. Progress callbacks are
            // suppressed and one automatic retry is allowed. Only completion leads to playback; an
            // error just dismisses the dialog.
            FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setAutoRetryTimes(1)
                .setCallbackProgressIgnored()
                .setListener(object : FileDownloadSampleListener() {
                    override fun completed(task: BaseDownloadTask?) {
                        lod.dismiss()
                        playGift(path)
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        lod.dismiss()
                    }

                })
                .start()
        } else {
            playGift(path)
        }
    }

    private fun playGift(url: String) {
        // The test checks whether "svga" appears anywhere in the path, not just in the extension;
        // every other path goes to playAnimation.
        if (url.contains("svga")) {
            bigGiftPlayView.playSvga(url)
        } else {
            bigGiftPlayView.playAnimation(url)
        }
    }
}
