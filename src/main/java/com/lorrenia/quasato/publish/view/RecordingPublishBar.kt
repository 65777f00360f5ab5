/*
 * Shows a recording's upload status, holding a callback and a view model supplied by the caller.
 * The child views are found by id through bindView, so the inflated layout must contain every one
 * of those ids. The caller switches between the uploading and failed states and feeds progress
 * while uploading. Delete and resend clicks pass the view model held at click time to the
 * callback.
 */
package com.lorrenia.quasato.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.shared.view.RingProgressBar
import image.ImageLoader
import publish.PublishBarCallback

/**
 * 作品投稿状态条：显示上传进度，失败时提供删除和重发
 */
class RecordingPublishBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val tvState by bindView<TextView>(R.id.tv_state)
    private val tvPublishNetworkTip by bindView<TextView>(R.id.tv_publish_network_tip)
    private val ivCover by bindView<ImageView>(R.id.iv_cover)
    private val ivFailMask by bindView<ImageView>(R.id.iv_failed_mask)
    private val progressBar by bindView<RingProgressBar>(R.id.progress_bar)
    private val ivDelete by bindView<ImageView>(R.id.iv_delete)
    private val ivResend by bindView<ImageView>(R.id.iv_resend)
    private var callback: PublishBarCallback? = null
    private var viewModel: TrendRecordingPublishBarViewModel? = null

    /**
     * Listeners are attached only after inflation, when the child views exist. The lambdas read
     * callback and viewModel at click time, so setting either one later still takes effect, and a
     * null callback makes the click do nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ivDelete.setOnClickListener {
            callback?.onDeleteClick(viewModel)
        }
        ivResend.setOnClickListener {
            callback?.onResendClick(viewModel)
        }
    }

    fun setPublishBarCallback(callback: PublishBarCallback?) {
        this.callback = callback
    }

    /**
     * The mask and buttons use INVISIBLE so they keep their space in the RelativeLayout, while the
     * network tip uses GONE and gives up its space.
     */
    fun showUploadingState() {
        ivFailMask.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE

        ivDelete.visibility = View.INVISIBLE
        ivResend.visibility = View.INVISIBLE

        tvPublishNetworkTip.visibility = View.GONE

        tvState.visibility = View.VISIBLE
        tvState.text = ResourceUtils.getString(R.string.activity_failed_uploading_2)
    }

    /**
     * Mirrors the uploading state: the mask, delete, resend and network tip become visible, the
     * ring is hidden, and the state text changes to the failure title.
     */
    fun showFailedState() {
        ivFailMask.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE

        ivDelete.visibility = View.VISIBLE
        ivResend.visibility = View.VISIBLE
        tvPublishNetworkTip.visibility = View.VISIBLE

        tvState.visibility = View.VISIBLE
        tvState.text = ResourceUtils.getString(R.string.activity_failed_title)
    }

    fun setUploadProgress(progress: Int) {
        progressBar.updateProgress(progress, false)
    }

    fun setViewModel(viewModel: TrendRecordingPublishBarViewModel?) {
        this.viewModel = viewModel

        // The cover load runs even when viewModel is null, passing a null cover to the loader. The
        // same song placeholder is set for both the loading and the error image, with animation
        // turned off.
        ImageLoader.with(this).load(viewModel?.cover)
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .into(ivCover)

    }
}
