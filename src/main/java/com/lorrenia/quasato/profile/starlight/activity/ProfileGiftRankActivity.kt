/*
 * Shows a gift ranking list of star models for one user, either gifters or stars, through a
 * presenter that calls back into this activity's view methods. onCreate runs in a fixed order:
 * parse the intent, set up views and adapter, then ask the presenter for the list. The presenter
 * then drives loading, error, empty and content states on the container and pushes data through
 * showRankList. Follow, unfollow and rank-item actions from the adapter and dialogs are sent back
 * to the presenter.
 */
package com.lorrenia.quasato.profile.starlight.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import session.UserManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.live.model.StarModel
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView
import format.SizeFormatter
import giftrank.GiftRankPresenter
import giftrank.GiftRankPresenterImpl
import giftrank.GiftRankView
import rankadapter.GiftRankAdapter
import analytics.AnalyticsTracker
import image.ImageLoader

class ProfileGiftRankActivity : MVPActivity<GiftRankPresenter, GiftRankView>(), GiftRankView, GiftRankAdapter.Listener, View.OnClickListener {

    private val container: ContentContainer by bindView(R.id.profile_gift_rank_container)
    private val toolbar: Toolbar by bindView(R.id.profile_gift_rank_tool_bar)
    private val tip: ImageButton by bindView(R.id.profile_gift_rank_imb_rule)
    /**
     * The list is found by the content id that ContentContainer gives its inner view, so it lives
     * inside the container's content state.
     */
    private val recyclerView: XRecyclerView by bindView(R.id.contentcontainer_content)
    /**
     * This uses the same view id as tip, so showGuideButton changes the visibility of the rule
     * button itself.
     */
    private val guideBtn: ImageButton by bindView(R.id.profile_gift_rank_imb_rule)

    /**
     * Defaults to the logged-in user, or an empty string when there is none, and is replaced only
     * if the intent carries a userId extra.
     */
    private var userId: String = UserManager.currentUserId().orEmpty()
    private var categoryTitle: String? = null
    private var giftRankCount: String? = null
    private var adapter: GiftRankAdapter? = null
    private var headerView: View? = null

    /**
     * The rank type picks the header style, the adapter mode, the empty message and the analytics
     * label, so it must be final before setupViews runs.
     */
    private var rankType = GiftRankPresenterImpl.gifters()

    /**
     * The header is inflated and filled only once, while headerView is null. Later list updates
     * leave its count and label untouched, and a rank type that matches neither branch keeps the
     * layout's defaults.
     */
    private fun initHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_rank_gift_header, recyclerView, false).apply {
                recyclerView.addHeaderView(this)

                val ivDiamonds = findViewById<AppCompatImageView>(R.id.iv_gift_rank_diamonds)
                val tvCount = findViewById<AppCompatTextView>(R.id.tv_gift_rank_count)
                val tvName = findViewById<AppCompatTextView>(R.id.tv_gift_rank_name)
                if (rankType == GiftRankPresenterImpl.stars()) {
                    ivDiamonds?.setBackgroundResource(R.drawable.icon_live_hall_home_item_top_gifters)
                    tvCount?.text = giftRankCount
                    tvCount?.setTextColor(this@ProfileGiftRankActivity.resources.getColor(R.color.live_gold_text_color))
                    tvName?.text = getString(R.string.gift_rank_contribute_total)
                } else if (rankType == GiftRankPresenterImpl.gifters()) {
                    ivDiamonds?.setBackgroundResource(R.drawable.icon_live_hall_home_item_top_stars)
                    tvCount?.setTextColor(this@ProfileGiftRankActivity.resources.getColor(R.color.live_star_text_color))
                    tvCount?.text = giftRankCount
                    tvName?.text = getString(R.string.gift_rank_received_total)
                }
                // The adapter is notified because adding a header shifts the positions of the rows
                // already shown.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun parseIntent(intent: Intent?) {
        if (intent == null) return
        intent.getStringExtra("userId")?.let {
            userId = it
        }
        // A missing rank_type extra falls back to gifters, the same as the field's initial value.
        rankType = intent.getIntExtra("rank_type", GiftRankPresenterImpl.gifters())
        categoryTitle = intent.getStringExtra("category_title")
        giftRankCount = intent.getStringExtra("gift_rank_count")
    }

    override fun onFollowClick(model: StarModel?) {
        presenter.followStar(model)
    }

    /**
     * A non-empty category title from the intent wins over the title the presenter supplies.
     */
    override fun setTitle4(src: String) {
        if (StringUtils.isEmpty(categoryTitle)) {
            toolbar.title = src
        } else {
            toolbar.title = categoryTitle
        }
    }

    override fun createPresenter(): GiftRankPresenter {
        return GiftRankPresenterImpl(this)
    }

    override fun showLoading() {
        container.showLoadingIfHidden()
    }

    override fun showError() {
        container.showWarningOnly()
    }

    override fun hideLoading() {
        container.showContentState()
    }

    override fun showUnfollowDialog(starModel: StarModel) {
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.dialog_profile_unfollow, null)
        // The dialog is built before the buttons so that both click handlers can dismiss it.
        val dialog = SMAlertDialog.Builder(this).build().apply { setCustomView(view) }
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val unfollowName: TextView = view.findViewById(R.id.text_unfollow_name)

        unfollowName.text = SizeFormatter.formatBoldSubString(ResourceUtils.getString(R.string.unFollow) + starModel.nick + "?")

        ImageLoader.with(applicationContext).load(starModel.portrait).transform(k_2()).dontAnimate().into(avatar)
        view.findViewById<View>(R.id.btn_unfollow).setOnClickListener {
            // The dismiss is skipped once the activity is destroyed, but the unfollow request
            // below is still sent to the presenter.
            if (!ActivityUtils.isDestroyed(this)) {
                dialog.dismiss()
            }
            presenter.setFollowStar(false, starModel)
        }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            if (!ActivityUtils.isDestroyed(this)) {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * This switches the list's load-more state. Pull-to-refresh stays off, as set in setupViews.
     */
    override fun setRefreshEnabled(enabled: Boolean) {
        recyclerView.setLoadMoreState(enabled)
    }

    override fun onGiftRankAction(model: StarModel?, position: Int) {
        presenter.onGiftRankAction(position, model)
    }

    override fun showRankList(list: MutableList<StarModel?>?) {
        // The data is set before the header is built, so the first list to arrive also creates the
        // header.
        adapter?.setData(list)
        initHeaderView()
    }

    override fun showAlertDialog(title: String?, message: String?) {
        // Both title and message are required. If either is null, nothing is shown.
        if (title == null) {
            return
        }
        if (message == null) {
            return
        }
        SMAlertDialog.Builder(this).setTitle(title).setMessage(message).show()
    }

    override fun showEmpty() {
        container.showEmptyState()
    }

    /**
     * This one listener serves the rule button and the container's warning view. The retry reloads
     * with the same userId and rankType that onCreate used.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.profile_gift_rank_imb_rule -> {
                presenter.showRule(categoryTitle)
            }
            R.id.ll_nodata_refresh -> {
                presenter.loadRankList(userId, rankType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_gift_rank_activity)
        // The intent must be parsed before setupViews, because the adapter, the empty message and
        // the analytics call all read rankType and userId.
        parseIntent(intent)
        setupViews()
        presenter.loadRankList(userId, rankType)
    }

    private fun setupViews() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = GiftRankAdapter(this, rankType, this).apply {
            setCurrentUserId(UserManager.currentUserId())
        }
        recyclerView.adapter = adapter
        // Only load-more paging is used, so onRefresh below is left empty.
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.setLoadingMoreEnabled(true)
        recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                presenter.loadMore()
            }

            override fun onRefresh() {
            }
        })
        updateEmptyView()
        tip.setOnClickListener(this)
        toolbar.setNavigationOnClickListener { finish() }
        container.setWarningClickListener(this)

        // 埋点
        AnalyticsTracker.getInstance().logVisit(pageName, if (rankType == GiftRankPresenterImpl.gifters()) "top_fans" else "contribute", sourceName, null)
    }

    /**
     * Picks one of four empty messages by rank type and by whether userId is the logged-in user.
     * For example, a stars ranking of another user shows profile_his_or_her_star_rank_empty.
     */
    private fun updateEmptyView() {
        val messageRes = if (rankType == GiftRankPresenterImpl.stars()) {
            if (UserManager.isSelf(userId)) R.string.profile_star_rank_empty else R.string.profile_his_or_her_star_rank_empty
        } else {
            if (UserManager.isSelf(userId)) R.string.profile_gifters_rank_empty else R.string.profile_his_or_her_gifters_rank_empty
        }
        container.setEmptyViewMsg(getString(messageRes))
    }

    override fun refreshItem(position: Int) {
        // The position is passed to the adapter exactly as the presenter gives it.
        adapter?.notifyItemChanged(position)
    }

    override fun showGuideButton() {
        guideBtn.visibility = View.VISIBLE
    }

    /**
     * These names are the page and source values passed to logVisit in setupViews.
     */
    override fun getSourceName() = "profile_page_starlight_rank"
    override fun getPageName(): String {
        return "profile"
    }

}
