/*
 * Developer test screen for playing gift animations and a PAG animation. Typing a URL and tapping
 * the test button runs downloadGift, which builds a local path in the gift resource directory from
 * the URL's last path segment. It downloads the file only when that path does not exist yet, then
 * hands the local path to playGift, which picks a player by file extension. A second button loads
 * a fixed remote PAG file into pagAnimView and plays it. A third button clears the PAG cache, so
 * the next PAG load starts without cached data.
 */
package com.lorrenia.quasato.feature.develop.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.lorrenia.live.module.gift.manager.GiftResourceManager
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.develop.R
import dialog.LoadingDialog
import pag.PagCacheManager
import pag.PagFileLoader

class TestPlayGiftActivity : SMBaseActivity() {

    private val tvInput: EditText by bindView(R.id.g1)
    private val btTest: Button by bindView(R.id.E)
    private val bigGiftPlayView: GiftBigPlayView by bindView(R.id.n)
    private val btPagTest: Button by bindView(R.id.C)
    private val btCleanPagCache: Button by bindView(R.id.B)
    private val pagAnimView: PagAnimView by bindView(R.id.q1)

    /**
     * Loads the PAG file and, on success, sets it as the view's composition before starting
     * playback; the error handler is empty, so a failed load leaves the view unchanged.
     */
    private fun loadTreasureBox() {
        addDisposable(PagFileLoader.load("https://static.cdn-host.example/production/party_resource/treasure_box_open_v1.pag")
            .subscribe({
                pagAnimView.setComposition(it)
                pagAnimView.play()
            }, {
            }))
    }

    fun playGift(giftPath: String) {
        // Only an exact lowercase "svga" suffix selects the SVGA player: "x/rose.svga" goes to
        // playSvga, while "x/rose.SVGA" or any other extension goes to playAnimation.
        if (giftPath.endsWith("svga")) {
            bigGiftPlayView.playSvga(giftPath, 0)
        } else {
            bigGiftPlayView.playAnimation(giftPath, false, null)
        }
    }

    private fun downloadGift() {
        val url = tvInput.text.toString()
        // The local name is the text after the last '/', so "a/b/rose.svga" becomes giftDirectory
        // + "rose.svga"; input with no '/' is used whole, because lastIndexOf gives -1 and the
        // substring starts at 0.
        val path = GiftResourceManager.getInstance().giftDirectory + url.substring(url.lastIndexOf("/") + 1)
        // An existing file is played at once without downloading, so the loading dialog only
        // appears when a download is needed.
        if (!FileUtils.isFileExists(path)) {
            val progressDialog = LoadingDialog(this@TestPlayGiftActivity)
            progressDialog.show()
            // Downloads to the computed path with one automatic retry and no progress callbacks;
            // both completion and error dismiss the loading dialog.
            FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setAutoRetryTimes(1)
                .setCallbackProgressIgnored().setListener(object : FileDownloadSampleListener() {

                    override fun completed(task: BaseDownloadTask?) {
                        super.completed(task)
                        progressDialog.dismiss()
                        // Plays from the task's path only when both the task and its path are
                        // non-null.
                        task?.let {
                            it.path?.let {
                                playGift(it)
                            }
                        }
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        super.error(task, e)
                        progressDialog.dismiss()
                    }
                }).start()
        } else {
            playGift(path)
        }
    }

    companion object {
        /**
         * A null context makes this a no-op.
         */
        fun start(context: Context?) {
            context?.run {
                startActivity(Intent(this, TestPlayGiftActivity::class.java))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_play_gift)
        btTest.setOnClickListener {
            // Empty input is ignored, so downloadGift never builds a path from an empty string.
            if (tvInput.text?.isNotEmpty() == true) {
                downloadGift()
            }
        }
        btPagTest.setOnClickListener {
            loadTreasureBox()
        }

        btCleanPagCache.setOnClickListener {
            PagCacheManager.clearCache()
        }
    }
}
