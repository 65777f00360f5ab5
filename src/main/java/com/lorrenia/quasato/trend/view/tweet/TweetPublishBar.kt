/*
 * Shows the upload state of a pending post as a bar with a cover thumbnail, a ring progress, a
 * status text and delete and resend buttons. Callers set a callback and a draft, then switch
 * between showUploadingState and showFailedState, feeding percentages through setUploadProgress
 * while uploading. The click listeners read the draft and the callback only when tapped, so
 * setting either later still takes effect.
 */
package com.lorrenia.quasato.trend.view.tweet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.RingProgressBar
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import com.lorrenia.starmakerapp.R
import publishbar.PublishBarCallback

class TweetPublishBar @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet?,
                                                defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Handed back unchanged to the callback on delete or resend, and stays null until
     * setTweetDraft is called.
     */
    private var tweetDraft: TrendTweetPublishBarViewModel? = null
    private var publishBarCallback: PublishBarCallback? = null

    private val tvState by bindView<TextView>(R.id.TL)
    private val tvPublishNetworkTip by bindView<TextView>(R.id.ZJ)
    private val ivCover by bindView<ImageView>(R.id.jg)
    private val ivFailMask by bindView<ImageView>(R.id.Tg)
    private val ivDelete by bindView<ImageView>(R.id.Bg)
    private val ivResend by bindView<ImageView>(R.id.nj)
    private val progressBar by bindView<RingProgressBar>(R.id.mu)

    /**
     * The child views only exist once inflation has finished, so the listeners are attached here;
     * with no callback set, taps do nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ivDelete.setOnClickListener {
            publishBarCallback?.onDelete(tweetDraft)
        }
        ivResend.setOnClickListener {
            publishBarCallback?.onResend(tweetDraft)
        }
    }

    fun setPublishBarCallback(cb: PublishBarCallback?) {
        this.publishBarCallback = cb
    }

    /**
     * The draft is stored even when the image load is skipped, so later delete or resend taps
     * still report it.
     */
    fun setTweetDraft(cover: TrendTweetPublishBarViewModel?) {
        this.tweetDraft = cover
        // Only load the cover while the hosting context is still usable
        if (context.isContextAlive)
            // Placeholder and error use the same drawable, so a pending, failed or missing cover
            // all look alike.
            Glide.with(this)
                ?.load(cover?.cover)
                ?.dontAnimate()
                ?.apply(RequestOptions().frame(0))
                ?.centerCrop()
                ?.error(ResourceR.drawable.M)
                ?.placeholder(ResourceR.drawable.M)
                ?.into(ivCover)
    }

    /**
     * INVISIBLE keeps the hidden views' space in the layout, so the bar keeps its size, while the
     * network tip is GONE and gives up its space.
     */
    fun showUploadingState() {
        ivFailMask.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        ivDelete.visibility = View.INVISIBLE
        ivResend.visibility = View.INVISIBLE
        tvPublishNetworkTip.visibility = View.GONE

        tvState.visibility = View.VISIBLE
        tvState.text = ResourceUtils.getString(ResourceR.string.S)
    }


    fun setUploadProgress(progress: Int) {
        // The value goes to the ring as given, with no clamping here.
        progressBar.updateProgress(progress,  false)
    }

    /**
     * Flips the same five views that showUploadingState sets, so calling either one fully replaces
     * the other's state.
     */
    fun showFailedState() {
        ivFailMask.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
        ivDelete.visibility = View.VISIBLE
        ivResend.visibility = View.VISIBLE
        tvPublishNetworkTip.visibility = View.VISIBLE

        tvState.visibility = View.VISIBLE
        tvState.setText(ResourceUtils.getString(ResourceR.string.O))
    }

}
