/*
 * Shows the share card offered when a live ends, built around either a screenshot (when
 * captureImagePath is non-empty) or the data graph image. The init block inflates the layout,
 * binds the views, fills in the text and image, and records a show event. Tapping publish posts
 * the chosen image with a randomly picked share text plus a topic tag, then records a click.
 * hasCapturePath() drives every branch: title, text pool, image, tracking page and show id.
 */
package com.lorrenia.quasato.share.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import analytics.AnalyticsTracker
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import imageloader.ImageLoader
import com.lorrenia.quasato.share.ShareUtils
import java.util.Random

/**
 * 直播结束后的截屏分享控件
 */
class LiveEndShareView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, private var captureImagePath: String? = null, private var dataGraphPath: String? = null) : RelativeLayout(context, attrs, defStyleAttr) {
    /** 标题 */
    private var tvTitle: TextView
    /** 分享图片 */
    private var ivImage: ImageView
    /** 文案 */
    private var tvContent: TextView
    /** 发布按钮 */
    private var btnPublish: Button
    /** 文案 */
    private var shareText: String? = null

    /**
     * Views must be found before bindContent() runs, because it writes into them and sets
     * shareText for later publishing.
     */
    init {
        View.inflate(context, R.layout.layout_live_end_share, this)
        tvTitle = findViewById(R.id.tv_title)
        ivImage = findViewById(R.id.iv_live_end_share_img)
        tvContent = findViewById(R.id.tv_live_end_share_content)
        btnPublish = findViewById(R.id.btn_publish)
        btnPublish.setOnClickListener { onPublishClick(context, it) }
        bindContent()
        val trackId = if (hasCapturePath()) {
            "screenshot_share_announcement"
        } else {
            "share_announcement"
        }
        AnalyticsTracker.getInstance().recordShow(getRecordPage(), trackId, null, null)
    }

    private fun onPublishClick(context: Context, view: View) {
        // The list always holds exactly one path: the screenshot if present, otherwise
        // dataGraphPath, with null turned into an empty string.
        ShareUtils.publishPost(context, arrayListOf(if (hasCapturePath()) {
            captureImagePath ?: ""
        } else {
            dataGraphPath ?: ""
        }), "$shareText ${getLivePostTopic()}")
        AnalyticsTracker.getInstance().recordClick(getRecordPage(), "screenshot_release_button", null, null)
    }

    private fun hasCapturePath() = !captureImagePath.isNullOrEmpty()

    /**
     * 绑定展示内容
     */
    private fun bindContent() {
        // Only the screenshot case overrides title and content; otherwise the layout's own texts
        // stay.
        if (hasCapturePath()) {
            tvTitle.text = ResourceUtils.getString(R.string.live_end_share_live_screenshot)
            tvContent.text = ResourceUtils.getString(R.string.live_end_share_live_screenshot_content)
        }
        val ss = if (hasCapturePath()) ResourceUtils.getStringArray(R.array.live_screen_capture_share_content) else ResourceUtils.getStringArray(R.array.live_end_share_content)
        // nextInt(size) gives an index from 0 to size - 1, so a three-entry array yields 0, 1 or
        // 2; the array must not be empty.
        shareText = ss[Random().nextInt(ss.size)]
        val imageUrl = if (hasCapturePath()) captureImagePath else dataGraphPath
        ImageLoader.with(context).load(imageUrl).transform(RoundedCorners(DensityUtils.dp2px(6f))).into(ivImage)
    }

    private fun getLivePostTopic(): String = ResourceUtils.getString(R.string.topic_template, ResourceUtils.getString(R.string.live_screen_capture_post_topic))

    /**
     * The page id and the show id both depend on the same check, so screenshot and data-graph
     * shows are counted separately.
     */
    private fun getRecordPage() = if (hasCapturePath()) "live_finish_page_1" else "live_finish_page_2"
}
