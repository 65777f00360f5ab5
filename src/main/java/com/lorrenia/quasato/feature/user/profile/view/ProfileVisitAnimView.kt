/*
 * Shows a full-size overlay that plays a movie-effect animation from a zip file, personalised with
 * a nickname, an avatar bitmap and a pendant image. show makes the view visible and passes o_2.y a
 * source lambda, which adds the result to the disposables container. That lambda first fetches the
 * pendant through Glide, then loads the avatar at 150x150 with 75dp rounded corners, falling back
 * to a bundled drawable. A handler then plays the zip animation or hides the view. Visibility
 * doubles as a guard: the view ignores show until hide runs, either from that handler or from the
 * animation's onFinish.
 */
package com.lorrenia.quasato.feature.user.profile.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.live.widget.video.EffectLogExtra
import com.lorrenia.live.widget.video.MovieAnimView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.optionalViewBinding
import com.lorrenia.quasato.feature.user.R
import crashreport.ErrorReporter
import effect.MovieEffectConfig
import n71.o_2

class ProfileVisitAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * The binding is optional, so mMovieAnimView can be null, and playZipAnimation checks for that
     * before playing.
     */
    private val movieAnimViewDelegate =
        optionalViewBinding<ProfileVisitAnimView, MovieAnimView>(R.id.b)
    private val mMovieAnimView by movieAnimViewDelegate

    /**
     * This container is created on the first show call and reused by later ones.
     */
    private var disposables: r71.a_2? = null

    init {
        init()
    }

    private fun hide() {
        visibility = View.GONE
    }

    private fun init() {
        // Layout direction is fixed to left-to-right whatever the locale is.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        setupView()
        setupExtras()
    }

    private fun setupView() {
        // The layout is inflated into this view, which starts hidden and swallows clicks while
        // shown.
        View.inflate(context, R.layout.f, this)
        visibility = View.GONE
        isClickable = true
        // Consume all touches so they don't reach the views below
        setOnTouchListener { _, _ -> true }
    }

    private fun setupExtras() {
    }

    fun getAnimListener(): AnimListener? {
        return null
    }

    fun setAnimListener(listener: AnimListener?) {
    }

    /**
     * Glide's submit().get() waits for the load on the calling thread. Any exception is dropped,
     * so a failed pendant never stops the avatar load.
     */
    private fun preloadPendant(pendantUrl: String?) {
        try {
            if (context.isContextAlive) {
                Glide.with(this).load(pendantUrl)?.submit()?.get()
            }
        } catch (ignore: Exception) {

        }
    }

    fun show(filePath: String, nickname: String, profileImage: String?, pendantImage: String?) {
        // A second call while the animation is visible is ignored, and later calls work again once
        // hide sets GONE.
        if (visibility == View.VISIBLE) {
            return
        }
        visibility = View.VISIBLE
        if (disposables == null) disposables = r71.a_2()
        disposables?.c(
            o_2.y<Bitmap> { emitter ->
                preloadPendant(pendantImage)
                // A dead context skips Glide and leaves the bitmap null, which sends it to the
                // fallback drawable below.
                var bitmap: Bitmap? = null
                try {
                    bitmap = if (!context.isContextAlive) null else Glide.with(this)
                        ?.asBitmap()
                        ?.load(profileImage)
                        ?.transform(RoundedCorners(DensityUtils.dp(75f)))
                        ?.submit(150, 150)
                        ?.get()
                    // Results are emitted only if the subscriber has not disposed of the source in
                    // the meantime.
                    if (!emitter.isDisposed) {
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(
                                resources,
                                com.lorrenia.live.R.drawable.A
                            )
                        }
                        if (bitmap != null) {
                            emitter.onNext(bitmap)
                            emitter.onComplete()
                        } else {
                            emitter.onError(Exception("bitmap is null"))
                        }
                    }
                } catch (e: Throwable) {
                    // An OutOfMemoryError triggers System.gc before it is passed on as an error.
                    if (e is OutOfMemoryError) {
                        System.gc()
                    }
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            }.T0(z71.a_2.b())
                .w0(q71.a_2.a())
                .P0({
                    // Any path containing "zip", for example "/x/visit.zip", plays. Other paths
                    // hide the view at once.
                    if (filePath.contains("zip")) {
                        playZipAnimation(filePath, nickname, it, pendantImage)
                    } else {
                        hide()
                    }
                }, {
                    hide()
                })
        )
    }

    private fun playZipAnimation(
        zipPath: String,
        nickname: String,
        bitmap: Bitmap?,
        pendantImage: String?,
    ) {
        // With no MovieAnimView or an empty path, nothing plays.
        if (mMovieAnimView != null && !TextUtils.isEmpty(zipPath)) {
            val effectConfig = MovieEffectConfig()
            effectConfig.bitmap = bitmap
            effectConfig.pendantImage = pendantImage
            effectConfig.nickname = nickname
            mMovieAnimView!!.play(zipPath, object : MovieAnimView.AnimCallback {
                override fun onStart(animDuration: Long) {
                }

                override fun onSuccess() {
                }

                // The only place the animation hides the view, which resets the show guard.
                override fun onFinish() {
                    hide()
                }

                // Errors are only sent to ErrorReporter.
                override fun onError(e: Throwable) {
                    ErrorReporter.report(e)
                }
            }, EffectLogExtra().setScene("profile"), effectConfig)
        }
    }

    interface AnimListener {

    }

}
