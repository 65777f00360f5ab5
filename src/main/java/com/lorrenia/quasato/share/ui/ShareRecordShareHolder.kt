/*
 * A share panel that inflates its own layout when constructed. It shows a recording's cover, a
 * grid of share apps and, when an activity record is present, a title, rich-text info and award
 * cells. bind is the main entry point: it loads the cover image, fills the grid with white labels,
 * then applies the activity record, whose image replaces the cover image. setShareData supplies
 * the guide card that a title tap opens through a deeplink. showShareToFriend hides the title row,
 * shows the friend row and checks the current-chat box.
 */
package com.lorrenia.quasato.share.ui

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.core.Recording

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.share.model.ShareDataModel

import app.deeplink.DeeplinkRouter

import vx.AnalyticsTracker

import yl.ImageLoader

class ShareRecordShareHolder : RelativeLayout {

    /**
     * Each view is looked up the first time it is used, which happens after init has inflated the
     * layout into this view.
     */
    private val mIvProfile by lazy { findViewById<ImageView>(R.id.iv_profile) }
    val mShareAppContainer: ShareRecordGridLayout by lazy {
        findViewById<ShareRecordGridLayout>(R.id.layout_record_list)
    }

    private val rlShareTitle by lazy {
        findViewById<View>(R.id.rl_share_title)
    }
    private val rlShareToFriend by lazy {
        findViewById<View>(R.id.rl_share_to_friend)
    }
    private val cbShareCurrentChat by lazy {
        findViewById<CheckBox>(R.id.cb_share_current_chat)
    }

    private val tvTitle by lazy {
        findViewById<TextView>(R.id.tvTitle)
    }
    private val llTipGift by lazy {
        findViewById<LinearLayout>(R.id.ll_tip_gift)
    }
    private val playShareInfo by lazy {
        findViewById<TextView>(R.id.play_share_info)
    }
    private val llShareBottom by lazy {
        findViewById<View>(R.id.ll_share_bottom)
    }

    private var shareCover: Recording? = null
    /**
     * Holds the model set by setShareData. While it is null, tapping the title does nothing.
     */
    private var shareData: ShareDataModel? = null

    /**
     * Acts only when both shareData and its guideCard are non-null. With no network it shows a
     * toast; otherwise it opens the card's deeplink. The click is logged in both cases.
     */
    private fun onShareGuideClick(view: View) {
        shareData?.apply {
            guideCard?.apply {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showShortRes(R.string.no_network_toast)
                } else {
                    DeeplinkRouter.open(context, deeplink)
                }
                AnalyticsTracker.getInstance().logClick("strongshare", "share_guide", null, null)

            }
        }

    }

    /**
     * This is the only constructor, so the view can only be created with attributes, for example
     * from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Passing true for attachToRoot adds the inflated children straight into this
        // RelativeLayout. This must run before the listener and gravity steps below, because their
        // lazy lookups need these views to exist.
        LayoutInflater.from(context).inflate(R.layout.layout_share_record_share_holder, this, true)

        rlShareTitle.setOnClickListener { onShareGuideClick(it) }
        // Align the title to the layout direction.
        if (ResourceUtils.isRtl()) {
            // RIGHT and LEFT are absolute directions, so the side is picked here from isRtl.
            tvTitle.gravity = Gravity.RIGHT
        } else {
            tvTitle.gravity = Gravity.LEFT
        }
    }


    /**
     * Loads the image with 2 dp rounded corners and shows the song placeholder while loading and
     * if loading fails.
     */
    private fun loadProfileImage(url: String?) {
        ImageLoader.with(context)
            .load(url)
            .transform(RoundedCorners(DensityUtils.dpToPx(2.0f)))
            .placeholder(R.drawable.song_place_holder)
            .error(R.drawable.song_place_holder)
            .dontAnimate()
            .into(mIvProfile)
    }

    /**
     * First hides the gift strip, title row and info text, so a null bean or a null activityRecord
     * leaves them hidden even after an earlier bind. They are shown again only when activityRecord
     * exists.
     */
    private fun bindActivityRecord(activityRecordBean: RecordingActivityBean?) {
        llTipGift.visibility = View.GONE
        rlShareTitle.visibility = View.GONE
        playShareInfo.visibility = View.GONE
        activityRecordBean?.run {
            activityRecord?.run {
                llTipGift.visibility = View.VISIBLE
                rlShareTitle.visibility = View.VISIBLE
                playShareInfo.visibility = View.VISIBLE

                tvTitle.text = this.title
                // The info string is parsed as HTML, so any markup in it shows up as styled text.
                playShareInfo.text = Html.fromHtml(this.info)
                // Replaces the cover image that bind loaded just before, using 4 dp corners.
                ImageLoader.with(this@ShareRecordShareHolder)
                    .load(this.imgUrl)
                    .transform(RoundedCorners(DensityUtils.dpToPx(4.0f)))
                    .placeholder(R.drawable.song_place_holder)
                    .error(R.drawable.song_place_holder)
                    .dontAnimate()
                    .into(mIvProfile)

                awards?.run {
                    // Shows no more awards than there are gift child views. For example, 6 awards
                    // with 4 children fills all 4 cells, while 2 awards fills only cells 0 and 1.
                    subList(0, if (this.size > llTipGift.childCount) llTipGift.childCount else this.size).forEachIndexed { index, awards ->
                        val v = llTipGift.getChildAt(index)
                        val iv = v.findViewById<ImageView>(R.id.iv_gift)
                        val contentText = v.findViewById<TextView>(R.id.tv_gift)
                        ImageLoader.with(this@ShareRecordShareHolder)
                            .load(awards.imgUrl)
                            .transform(RoundedCorners(DensityUtils.dpToPx(2.0f)))
                            .placeholder(R.drawable.song_place_holder)
                            .error(R.drawable.song_place_holder)
                            .dontAnimate()
                            .into(iv)
                        contentText.text = awards.text
                        v.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Returns true after showShareToFriend has run, unless the user has unchecked the box since.
     */
    fun isShareToCurrentChatChecked(): Boolean {
        return cbShareCurrentChat.isChecked
    }

    fun showShareToFriend() {
        rlShareTitle.visibility = View.GONE
        rlShareToFriend.visibility = View.VISIBLE
        cbShareCurrentChat.isChecked = true
    }

    /**
     * The order matters. textColor must be set before setShareItems because the color is applied
     * only when cells are created. bindActivityRecord runs after loadProfileImage so that the
     * activity image, when present, takes the place of the cover image.
     */
    fun bind(cover: Recording?, apps: List<ShareItemModel>?, activityRecord: RecordingActivityBean?) {
        shareCover = cover
        loadProfileImage(cover?.coverUrl)
        mShareAppContainer.textColor = ResourceUtils.getColor(R.color.white)
        mShareAppContainer.setShareItems(apps)
        bindActivityRecord(activityRecord)
        // A show event is logged on every bind, whether or not an activity record or guide card is
        // present.
        AnalyticsTracker.getInstance().logShow("strongshare", "share_guide", null, null)
    }

    /**
     * Replaces any earlier listener. Cells that already exist use the new one too, because each
     * click reads the listener at the moment of the tap.
     */
    fun setShareHolderCallback(callback: ShareRecordGridLayout.ShareItemListener) {
        mShareAppContainer.mShareItemListener = callback
    }


    fun setShareData(shareData: ShareDataModel) {
        this.shareData = shareData
    }

    companion object{
        /**
         * getGiftCount returns this fixed value, but bindActivityRecord limits awards by the gift
         * container's child count instead.
         */
        private val maxGiftCount = 4
        fun getGiftCount() = maxGiftCount
    }
}
