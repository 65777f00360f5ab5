/*
 * Shows a recording's rank detail. On create it wires listeners, hands the launch intent to the
 * presenter and asks it to fetch the detail, and the presenter answers through the
 * RecordingRankView callbacks. A non-null detail fills the user and rank views, sets share
 * visibility and starts the sunshine sweep. A null detail or an error stops the sweep and shows
 * the content container's warning state, whose click fetches again. The share grid is built once
 * from ShareManager's items, and a chosen item is reported and then handed to the presenter.
 */
package com.lorrenia.quasato.profile.rank

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.startSunshineAnimation
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.share.ui.ShareRecordGridLayout
import com.lorrenia.quasato.profile.bean.RecordingRankDetailRspBean

class RecordingRankDetailActivity : MVPActivity<BaseRecordingRankPresenter, RecordingRankView>(), RecordingRankView {

    /**
     * Each view is resolved by id through the bindView delegate from the layout that onCreate
     * sets.
     */
    private val toolbar: Toolbar by bindView(R.id.tool_bar)
    private val ivToolbarAction: ImageView by bindView(R.id.iv_tool_bar_action)
    private val contentContainer: ContentContainer by bindView(R.id.content_container)
    private val ivSunshine: ImageView by bindView(R.id.iv_sunshine)
    private val userAvatar: AvatarView by bindView(R.id.user_avatar)
    private val tvUserName: TextView by bindView(R.id.tv_user_name)
    private val tvRankDesc: TextView by bindView(R.id.tv_rank_desc)
    private val tvRankNum: TextView by bindView(R.id.tv_recording_rank_num)
    private val shareParent: View by bindView(R.id.share_parent)
    private val shareContainer: ShareRecordGridLayout by bindView(R.id.share_container)

    /**
     * 扫光动画
     */
    private fun setSunshineAnimation(isBegin: Boolean) {
        // True starts an 8000 ms sweep on the sunshine image; false clears it, so a failed load
        // leaves no animation running.
        if (isBegin) {
            ivSunshine.startSunshineAnimation(8000L)
        } else {
            ivSunshine.clearAnimation()
        }
    }

    private fun bindRankDetail(bean: RecordingRankDetailRspBean) {
        val recording = bean.recording
        val user = recording?.user
        val rankInfo = bean.rankInfo
        val shareInfo = bean.shareInfo

        userAvatar.loadAvatar(user?.avatar)
        tvUserName.text = user?.stageName
        tvRankDesc.text = rankInfo?.desc.toString()
        tvRankNum.text = rankInfo?.rankNum.toString()

        // The share section shows only when the response has shareInfo, but the grid's items come
        // from buildShareItems, not from shareInfo.
        if (shareInfo == null) {
            shareParent.visibility = View.GONE
        } else {
            shareParent.visibility = View.VISIBLE
        }
    }

    private fun buildShareItems(): List<ShareItemModel> {
        val rs: MutableList<ShareItemModel> = mutableListOf()
        // The in-app, friend, Facebook video and Instagram types are dropped, and the rest keep
        // ShareManager's order.
        var shareItems = ShareManager.getShareItems().filter {
            it.typeId != ShareType.TYPE_IN_APP.typeId
                    && it.typeId != ShareType.TYPE_FRIEND.typeId
                    && it.typeId != ShareType.TYPE_FACEBOOK_VIDEO.typeId
                    && it.typeId != ShareType.TYPE_INSTAGRAM.typeId
        }.toMutableList()

        // Keep the first three items and move the "more" entry to the end
        if (shareItems.size > 4) {
            // Example: six items with "more" third leaves five after removal; the first three of
            // those plus "more" give four entries. Without a "more" item only the first three
            // remain, and four or fewer items pass through unchanged.
            val moreItem = shareItems.filter {
                it.typeId == ShareType.TYPE_MORE.typeId
            }
            shareItems.removeAll(moreItem)
            rs.addAll(shareItems.subList(0, 3))
            rs.addAll(moreItem)
        } else {
            rs.addAll(shareItems)
        }
        return rs
    }

    private fun setupListeners() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // The presenter decides what the action icon does; showRecordingTab and showRankTab only
        // change its image.
        ivToolbarAction.setOnClickListener { presenter.onDetailClick() }
        // Retry from the warning view requests the detail again.
        contentContainer.setWarningClickListener { presenter.fetchDetail() }
        contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.no_content_tips))
        shareContainer.textColor = ResourceUtils.getColor(R.color.white)
        shareContainer.setShareItems(buildShareItems())
        shareContainer.mShareItemListener = object : ShareRecordGridLayout.ShareItemListener {
            override fun onShareItemSelected(model: ShareItemModel) {
                // The share is reported with the item's tag before the presenter starts it.
                RankReportHelper.reportRankDetail(model.resolveTag())
                presenter.shareRecordingRank(this@RecordingRankDetailActivity, model)
            }
        }
    }

    override fun openUrl(url: String?) {
        // A null url is ignored.
        url?.let {
            DeeplinkRouter.open(this, it)
        }
    }

    override fun createPresenter(): BaseRecordingRankPresenter {
        return RecordingRankPresenter()
    }

    override fun close() {
        finish()
    }

    /**
     * The message goes to the content container's warning state rather than a toast, and a null
     * message falls back to the unknown-error text.
     */
    override fun showToast(msg: String?) {
        setSunshineAnimation(false)
        contentContainer.setWarningMessage(msg
                ?: ResourceUtils.getString(R.string.tip_unknown_error))
        contentContainer.showWarningOnly()
    }

    override fun showRecordingTab() {
        ivToolbarAction.setImageDrawable(
                BitmapUtils.tintDrawable(ResourceUtils.getDrawable(R.drawable.ic_recording_rank_rank), ResourceUtils.getColor(R.color.common_play_status_bar_dark)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recording_rank_detail)
        // Listeners are set after setContentView because the bound views come from that layout.
        setupListeners()
        // The intent is set before fetchDetail, so the presenter has it when the request starts.
        presenter.setIntent(intent)
        presenter.fetchDetail();
        RankReportHelper.reportRankDetailView()
    }

    override fun showRankTab() {
        ivToolbarAction.setImageDrawable(
                BitmapUtils.tintDrawable(ResourceUtils.getDrawable(R.drawable.ic_recording_rank_recording), ResourceUtils.getColor(R.color.common_play_status_bar_dark)))
    }

    override fun showRankDetail(bean: RecordingRankDetailRspBean?) {
        // A non-null detail shows the action icon, binds the views, switches to content and starts
        // the sweep. A null detail hides the icon and shows the no-content text through showToast.
        bean?.let {
            ivToolbarAction.visibility = View.VISIBLE
            bindRankDetail(it)
            contentContainer.showContentState()
            setSunshineAnimation(true)
        } ?: run {
            ivToolbarAction.visibility = View.GONE
            showToast(ResourceUtils.getString(R.string.no_content_tips))
        }
    }

    override fun navigateToRecording(recordingId: String?) {
        // Builds a recording deep link from the id and opens it.
        DeeplinkRouter.open(this, DeeplinkRouter.buildRecordingUrl(recordingId))
    }

    override fun getPageName(): String {
        return "ranking_detail"
    }

    companion object {
    }
}
