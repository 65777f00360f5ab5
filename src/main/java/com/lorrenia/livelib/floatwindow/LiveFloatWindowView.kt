/*
 * Builds a floating live-video window whose video frame is sized from the screen once the layout
 * is inflated. The constructor inflates layout G1 into this view, binds the frame and close
 * button, then sizes the frame and wires the close click. Listeners and the signal handler are
 * dropped either when close is tapped or when the view leaves the window. The computed frame
 * height is kept in a companion field shared by every instance.
 */
package com.lorrenia.livelib.floatwindow

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.lorrenia.livelib.R2
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import room.RoomsInteractor
import signal.LiveCompatibleHandler

class LiveFloatWindowView : RelativeLayout {
    private val logTag = "LiveFloatWindow"

    @BindView(R2.id.Ww)
    lateinit var videoFrame: ViewGroup

    @BindView(R2.id.J2)
    lateinit var imgClose: ImageView

    var mLiveSignal: LiveCompatibleHandler? = null

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // 初始化布局
        ButterKnife.bind(this, inflate(context, com.lorrenia.livelib.R.layout.G1, this))
        setupLayout()
        mLiveSignal = LiveCompatibleHandler { }
    }

    private fun releaseListeners() {
        mLiveSignal = null
        imgClose.setOnClickListener(null)
        videoFrame.setOnClickListener(null)
    }

    private fun setupLayout() {
        // Tapping close first clears this view's listeners, then calls close on
        // RoomsInteractor.showEmptyState.
        imgClose.setOnClickListener {
            releaseListeners()
            RoomsInteractor.showEmptyState.close()
        }
        // 初始化高度
        val scaleWidth = ScreenUtils.getScreenWidth() * 0.27
        // Width is 27% of screen width, and height keeps the screen's aspect ratio; for example,
        // on 1080x1920 the width is 291.6 and the height is 1920/1080*291.6 = 518.4, truncated to
        // 291 and 518.
        val videoHeight = ScreenUtils.getScreenHeight().toFloat() / ScreenUtils.getScreenWidth() * scaleWidth
        // Stores the unrounded height in the shared companion field, so the last window built
        // decides its value.
        mDefaultHeight = videoHeight
        videoFrame.setLayoutWidth(scaleWidth.toInt())
        videoFrame.setLayoutHeight(videoHeight.toInt())
    }


    override fun onDetachedFromWindow() {
        releaseListeners()
        super.onDetachedFromWindow()
    }

    companion object {
        @JvmStatic
        var mDefaultHeight = 0.0

    }
}
