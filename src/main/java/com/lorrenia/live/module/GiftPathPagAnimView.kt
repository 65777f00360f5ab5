/*
 * Plays one PAG animation for each blind box image, laid over that image's position, then reports
 * the rewards. startGiftAnimation reads the animation path from the first view's tag and unzips
 * the archive into a cache folder once. Inside the emitter block it loads each reward icon with
 * Glide and loads one PAGFile per view. Each pair is then scaled, positioned and added to a shared
 * PAGComposition and played. After the composition's duration the layers are cleared, a
 * BlindBoxRewardEvent is posted and animEnd runs; detaching from the window drops the callback and
 * the composition.
 */
package com.lorrenia.live.module

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.lorrenia.live.model.GiftBlindBoxModel
import com.lorrenia.live.model.GiftBlindBoxRewardModel
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.live.widget.video.MovieAnimView
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

import blindbox.BlindBoxTag

import config.PagConfigModel

import event.BlindBoxRewardEvent

import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import n71.o_2

import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGImage

import r71.a_2
import r71.b_2

import rx.EventBus
import rx.RxSchedulers

/**
 * 直播房间礼物路径动效
 */
class GiftPathPagAnimView(context: Context, attrs: AttributeSet?) : PagAnimView(context, attrs) {

    /**
     * Shared across calls; while it has a positive size each run clears and refills its layers
     * instead of building a new one.
     */
    private var composition: PAGComposition? = null
    private var disposables: a_2? = null
    /**
     * Callback from the latest startGiftAnimation call; a later call replaces it and detaching
     * clears it.
     */
    private var animEnd: (() -> Unit)? = null

    init {
        // Stays hidden until a composition is ready to play, and is hidden again when it ends.
        visibility = View.GONE
    }

    private fun addDisposable(disposable: b_2) {
        // The holder is created lazily on first use.
        if (disposables == null) {
            disposables = a_2()
        }
        disposables?.c(disposable)
    }

    private fun clearDisposables() {
        disposables?.also {
            if (!it.isDisposed) {
                it.dispose()
                disposables = null
            }
        }
    }

    /**
     * Reuses the existing composition when both sides are positive, removing layers left from the
     * last run; otherwise, including when none exists, makes one at this view's measured size, so
     * the view should be measured before this runs.
     */
    private fun ensureComposition() {
        composition
            ?.takeIf { it.width() > 0 && it.height() > 0 }
            ?.also {
                it.removeAllLayers()
            }
            ?: run {
                composition = PAGComposition.Make(measuredWidth, measuredHeight)
            }
    }

    /**
     * Each view in referView should carry a BlindBoxTag whose models supply the reward icon and
     * the animation path.
     */
    fun startGiftAnimation(referView: List<ImageView>, animEnd: (() -> Unit)?) {
        this.animEnd = animEnd
        val disposable = o_2.y<Pair<List<GiftAnimItem>, List<PAGFile>>> { emitter ->
            try {
                // One count per view; each Glide listener counts down once, whether the icon loads
                // or fails.
                val countDowner = CountDownLatch(referView.size)
                // Only the first view's tag picks the animation file, so all views share one
                // animation.
                val playAnimPath = (referView.firstOrNull()?.tag as? BlindBoxTag)
                    ?.let { it.blindBoxModel as? GiftBlindBoxModel }
                    ?.playAnimPath
                    ?: ""
                val animFile = File(playAnimPath)
                // 解压动画文件
                val cacheDir = "${MovieAnimView.getCacheDir()}${File.separator}${animFile.nameWithoutExtension}${File.separator}"
                // Unzips only when the folder is missing, e.g. box.zip goes to a box folder under
                // the cache dir. A failed unzip deletes the partial folder so the next call
                // retries, and the thrown IOException reaches the catch below.
                if (!File(cacheDir).exists()) {
                    if (!FileUtils.unzip(animFile, cacheDir)) {
                        FileUtils.delete(File(cacheDir))
                        throw IOException("unzip error: ${animFile.path}")
                    }
                }
                val configPath = "${cacheDir}${File.separator}config.json"
                // config.json inside the unzipped folder names the PAG file that every item loads.
                val config = JsonUtils.fromJson(FileUtils.readText(configPath), PagConfigModel::class.java)
                if (config != null) {
                    val fileName = "${cacheDir}${File.separator}${config.imageInfo.fileName}"
                    val animItems = referView.map { v ->
                        val blindBoxTag = v.tag as? BlindBoxTag
                        val ownerBlindBox = blindBoxTag?.blindBoxModel as? GiftBlindBoxModel
                        val playReward = blindBoxTag?.rewardModel as? GiftBlindBoxRewardModel
                        // Glide is used only while the context is valid; otherwise the item has no
                        // bitmap, its count is never released, and the await below runs to its
                        // timeout.
                        val glideRequest = if (isContextValid(this@GiftPathPagAnimView.context)) {
                            Glide.with(this@GiftPathPagAnimView)
                        } else {
                            null
                        }
                        // Blocks up to 5 seconds per icon; a timeout or a failed load throws from
                        // get and ends in the catch, which reports the error.
                        val bitmap = glideRequest
                            ?.let { g -> g.asBitmap()?.load(playReward!!.rewardIcon)?.listener(LatchRequestListener<Bitmap>(countDowner))?.submit()?.get(5, TimeUnit.SECONDS) }
                        GiftAnimItem(v, ownerBlindBox, playReward, bitmap, fileName)
                    }
                    // Waits up to 10 seconds for all counts; the result is ignored, so a timeout
                    // still goes on to emit.
                    countDowner.await(10, TimeUnit.SECONDS)
                    // Emits only while the emitter is not disposed.
                    if (!emitter.isDisposed) {
                        // Each item gets its own PAGFile instance even though the paths match, so
                        // each layer can carry its own matrix and replaced image.
                        emitter.onNext(animItems to animItems.map { item ->
                            PAGFile.Load(item.animPath)
                        })
                        emitter.onComplete()
                    }
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.q(RxSchedulers.io())
            .P0(
                { list ->
                    ensureComposition()
                    list.second.forEachIndexed { index, animFile ->
                        val item = list.first[index]
                        val imgView = item.referImg
                        var imageSize = dp(45)
                        // Views above the top edge (negative y) use a 45 dp image shifted down by
                        // 120 px minus half its size. For example, y = -40 with 135 px gives -40 +
                        // 120 - 67 = 13. Other views use 90 dp at their own y.
                        val topMargin = if ((imgView.y).toInt() < 0) {
                            imgView.y.toInt() + 120 - (imageSize / 2)
                        } else {
                            imageSize = dp(90)
                            imgView.y.toInt()
                        }
                        val scaleSize = imageSize * 1f
                        // Takes the larger ratio so the file covers the square. For 270 px over a
                        // 540x360 file, this is max(270/360, 270/540) = 0.75, giving 405x270.
                        val scale = maxOf(scaleSize / animFile.height(), scaleSize / animFile.width())
                        // Hides the source image while its animation plays over the same spot.
                        imgView.visibility = View.INVISIBLE
                        val matrix = Matrix().apply {
                            setScale(scale, scale)
                            // The horizontal offset follows the same rule: x plus 120 minus half
                            // the image size.
                            postTranslate((imgView.x).toInt() + 120 - (imageSize / 2).toFloat(), topMargin.toFloat())
                            animFile.setMatrix(this)
                        }
                        // Puts the reward icon into the file's first replaceable image.
                        animFile.replaceImage(0, PAGImage.FromBitmap(item.bitmap))
                        // Index 0 puts each new layer beneath the ones added before it.
                        composition?.addLayerAt(animFile, 0)
                    }
                    this.setComposition(composition)
                    // Rewinds to the start, since the composition is reused between calls.
                    this.setProgress(0.0)
                    this.visibility = View.VISIBLE
                    this.play()
                    // PAG durations are in microseconds, so dividing by 1000 gives the delay in
                    // milliseconds; for example, 2,500,000 µs waits 2500 ms.
                    postDelayed(
                        {
                            composition?.removeAllLayers()
                            this.visibility = View.GONE
                            this.stop()
                            // Builds one event item per view in the same order as list.first,
                            // copying the owner box's fields; the event also carries each owner's
                            // rewardData.
                            val blindBoxRewardParas = list.first.mapTo(ArrayList(list.first.size), { item ->
                                BlindBoxRewardEvent.Item(item.playReward, item.blindBoxModel?.uid, item.blindBoxModel?.nickname, item.blindBoxModel?.blindBoxIcon, item.blindBoxModel?.fromUid, item.blindBoxModel?.fromNickName)
                            })
                            EventBus.getDefault().post(BlindBoxRewardEvent(blindBoxRewardParas, list.first.map { it.blindBoxModel?.rewardData }))
                            // The callback runs only after the event is posted.
                            this.animEnd?.invoke()
                        },
                        this.composition!!.duration() / 1000
                    )
                },
                { e ->
                    animEnd?.invoke()
                }
            )
        addDisposable(disposable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears pending work and nulls the composition, so a later start makes a fresh one
        // through ensureComposition.
        clearDisposables()
        this.animEnd = null
        composition = null
    }

    /**
     * Releases one latch count per request on either outcome and returns false, so Glide still
     * delivers the result to its target as usual.
     */
    private class LatchRequestListener<R>(
        private val latch: CountDownLatch
    ) : RequestListener<R> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<R>, isFirstResource: Boolean): Boolean {
            latch.countDown()
            return false
        }

        override fun onResourceReady(resource: R, model: Any, target: com.bumptech.glide.request.target.Target<R>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            latch.countDown()
            return false
        }
    }

    /**
     * Carries one view's data from the loading step to the layout step; animPath is the PAG file
     * named by config.json.
     */
    private class GiftAnimItem(val referImg: ImageView, val blindBoxModel: GiftBlindBoxModel?, val playReward: GiftBlindBoxRewardModel?, var bitmap: Bitmap?, var animPath: String?)
}
