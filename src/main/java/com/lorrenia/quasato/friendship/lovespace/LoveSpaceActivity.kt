/*
 * Shows the shared space of two users, identified by uid1 and uid2 taken from the launch intent.
 * Each load from LoveSpaceViewModel rebuilds the flat dataList of header, description, card and
 * gift rows and hands it to a five-span grid. The bottom bar shows three values the activity
 * pushes into view-model LiveData and then observes back: a formatted bless count, an unread count
 * and up to three top-user avatars. Gifts are sent and played through GiftControllerHelper, and a
 * finished play or a "sendGift" fragment result triggers a quiet reload. Later pages append gift
 * rows to the same list, and the more dialog can end the relation or drop its special status.
 */
package com.lorrenia.quasato.friendship.lovespace

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import bus.EventDispatcher
import com.bumptech.glide.Glide
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.friendship.FriendShipRelation
import com.lorrenia.quasato.friendship.FriendShipTracker
import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean
import com.lorrenia.quasato.friendship.lovespace.actiondialog.LoveSpaceMoreActionDialogFragment
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceInfo
import com.lorrenia.quasato.friendship.lovespace.blessingrank.BlessingRankDialogFragment
import com.lorrenia.quasato.friendship.lovespace.cardinfodialog.CardInfoDialog
import com.lorrenia.quasato.friendship.lovespace.comment.CommentDialogFragment
import com.lorrenia.quasato.friendship.lovespace.component.DescAdapter
import com.lorrenia.quasato.friendship.lovespace.component.EmptyAdapter
import com.lorrenia.quasato.friendship.lovespace.component.GiftAdapter
import com.lorrenia.quasato.friendship.lovespace.component.HeaderAdapter
import com.lorrenia.quasato.friendship.lovespace.component.IntimacyToolAdapter
import com.lorrenia.quasato.friendship.lovespace.giftinfodialog.GiftInfoDialog
import com.lorrenia.quasato.friendship.lovespace.utils.GiftControllerHelper
import databinding.LoveSpaceBinding
import dialog.DialogUtils
import guide.GuideOverlay
import refresh.RefreshStateHelper
import app.session.UserPrefs
import kotlin.math.abs

class LoveSpaceActivity : BaseActivity<LoveSpaceBinding>() {

    companion object Launcher {

        /**
         * 启动info界面
         */
        fun launch(
            context: Context, uid1: String, uid2: String,
            source: String = ""
        ) {
            val intent = Intent(context, LoveSpaceActivity::class.java)
            intent.putExtra("uid1", uid1)
            intent.putExtra("uid2", uid2)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }
    }

    /**
     * Set after the first non-null load, so the page-show event is logged at most once per
     * activity instance, not on each refresh.
     */
    private var isInfoLoaded = false

    //viewmodel
    private val viewModel by viewModels<LoveSpaceViewModel>()
    private var uid1 = ""
    private var uid2 = ""
    /**
     * Both toast texts and goldIcon are overwritten from each successful load. They stay empty
     * until the first one arrives.
     */
    private var cancelRelationToast = ""
    private var cancelSpecialToast = ""
    private var goldIcon = ""
    private var source = ""

    private val giftHelper by lazy {
        GiftControllerHelper()
    }

    private val giftListener = object : GiftControllerHelper.GiftEventListenerAdapter() {
        override fun onPlayStateChanged(played: Boolean) {
            // Reloads without the loading overlay only when a play has happened, so counts and
            // gift rows shown after a gift match the server.
            if (played) {
                loadLoveSpace(false)
            }
        }

        override val pageName: String = "social_friendspacepage_sendgifts_click"
    }

    private val pagingHelper by lazy {
        RefreshStateHelper()
    }
    private val dataList = ArrayList<Any>()
    private val spanSizeLookup by lazy {
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The grid has 5 spans. Card and gift rows take 1 span each, so they sit five to a
                // row, and every other row type takes the full width. A position past the end of
                // dataList maps to null and so to 5.
                return when (dataList.getOrNull(position)) {
                    is IntimacyToolAdapter.IntimacyToolModel,
                    is GiftAdapter.GiftModel -> {
                        1
                    }
                    else -> 5
                }
            }
        }
    }

    //adapter[recyclerView]
    private val adapter by lazy {
        LegoAdapter().apply {
            register(HeaderAdapter())
            register(EmptyAdapter())
            register(IntimacyToolAdapter {
                FriendShipTracker.logHomepageClick("items", uid1)
                // A card row opens its detail dialog with the clicked model. uid1 is the id logged
                // for the click.
                CardInfoDialog.newInstance(it).show(supportFragmentManager, CardInfoDialog::class.java.simpleName)
            })
            register(GiftAdapter {
                FriendShipTracker.logHomepageClick("items", uid1)
                val gift = it.gift
                // The latest goldIcon from the load is copied onto the gift before its detail
                // dialog is shown.
                gift.unlockIcon = goldIcon
                GiftInfoDialog.newInstance(gift).show(supportFragmentManager, GiftInfoDialog::class.java.simpleName)
            })
            register(DescAdapter())
            (binding.rvList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            setHasStableIds(true)
        }
    }

    override fun inflateBinding(): LoveSpaceBinding {
        return LoveSpaceBinding.inflate(layoutInflater)
    }

    override fun loadData() {
        super.loadData()
        // The first load shows the full-screen loading state. Later loads pass false so the
        // content stays visible.
        loadLoveSpace(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The helper gets the gift play view and giftListener here, before any send-gift click or
        // fragment result can reach it.
        giftHelper.attach(this, binding.giftPlayView, giftListener)
        initRecycler()
        initBlessingRank()
        initBackClick()
        initCommentClick()
        initSendGiftClick()
        registerGiftResultListener()
    }

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.errorMessage.observe(this) {
            // Despite its name, errorMessage carries the formatted bless count set in
            // bindBottomBar.
            binding.bottomNavigationBar.blessText.text = it
        }
        viewModel.stateMap.observe(this) {
            // The map keys are the top-user ranks from bindBottomBar. Rank 3 goes to avatar1 and
            // rank 1 to avatar3.
            loadAvatar(it[3],binding.bottomNavigationBar.avatar1)
            loadAvatar(it[2],binding.bottomNavigationBar.avatar2)
            loadAvatar(it[1],binding.bottomNavigationBar.avatar3)
        }
        viewModel.lastRefreshTime.observe(this) {
            // lastRefreshTime carries the unread count. It is clamped to 0..100, and 0 hides the
            // badge. Any value from 100 up shows "99+": for example, 150 clamps to 100 and shows
            // "99+", while 42 shows "42".
            val unreadCount = it.coerceIn(0L, 100L)
            binding.bottomNavigationBar.unreadBadge.apply {
                visibility = if (unreadCount == 0L) View.GONE else View.VISIBLE
                text = if (unreadCount == 100L) "99+" else unreadCount.toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so uid1, uid2 and source are already set when the base
        // class's onCreate runs.
        parseIntent()
        super.onCreate(savedInstanceState)
    }

    override fun getPageName() = ""

    //parse extras
    private fun parseIntent() {
        uid1 = intent.getStringExtra("uid1") ?: ""
        uid2 = intent.getStringExtra("uid2") ?: ""
        source = intent.getStringExtra("source") ?: ""
    }

    //init recycler
    private fun initRecycler() {
        binding.apply {
            swipeRefresh.setColorSchemeResources(R.color.control_tray_control)
            swipeRefresh.setProgressViewOffset(
                false,
                resources.getDimensionPixelSize(R.dimen.default_swipe_refresh_offset_start),
                resources.getDimensionPixelSize(R.dimen.default_swipe_refresh_offset_end)
            )
            // GridLayoutManager extends LinearLayoutManager, so the cast in the scroll listener
            // below succeeds for this manager.
            rvList.layoutManager = GridLayoutManager(this@LoveSpaceActivity, 5).apply {
                spanSizeLookup = this@LoveSpaceActivity.spanSizeLookup
            }
            rvList.adapter = adapter
            swipeRefresh.setOnRefreshListener {
                // Pull-to-refresh reloads everything without the loading overlay. The load
                // callbacks clear the spinner.
                loadLoveSpace(false)
            }
            with(pagingHelper) {
                this.attachRecyclerView(rvList)
                this.setStateListener(object : RefreshStateHelper.StateListener {
                    override fun onRefresh() {

                    }

                    // Each later page adds its gifts to the end of dataList after the rows built
                    // by bindCardList, then resubmits the whole list. A non-blank callback in the
                    // page keeps paging enabled. The failure branch shows the no-more footer.
                    override fun onLoadMore() {
                        viewModel.loadMore({
                            if (it != null) {
                                it.giftList?.forEach { gift ->
                                    dataList.add(GiftAdapter.GiftModel(gift))
                                }
                                adapter.u(dataList)
                            }
                            pagingHelper.updateLoadingState(hasCallback(it), false)
                            pagingHelper.resetLoading()
                        }, {
                            pagingHelper.showNoMore()
                        })
                    }
                })
            }
            rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Fades the title background in as the header at position 0 scrolls up. Once
                    // the header has no view, the title background is fully white.
                    val layoutManger = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val firstItem = (layoutManger.findViewByPosition(0)) ?: run {
                        titleBg.setBackgroundColor(ResourceUtils.getColor(R.color.white))
                        return
                    }
                    // Alpha is the scrolled fraction of the header's height times 255. For a 400
                    // px header with top at -200, that is 0.5 × 255 = 127. A zero height is
                    // treated as 1, so there is no division by zero, and the result is clamped to
                    // 0..255.
                    val percent = (((abs(firstItem.top) * 1f) / (if (firstItem.height == 0) 1 else firstItem.height)) * 255).toInt()
                    titleBg.setBackgroundColor(ColorUtils.setAlphaComponent(ResourceUtils.getColor(R.color.white), percent.coerceIn(0, 255)))
                }
            })
        }
    }

    //bind blessing rank
    private fun initBlessingRank() {
        binding.bottomNavigationBar.blessingRankBtn.onClick {
            FriendShipTracker.logHomepageClick("wish_rank", uid1)
            val rankDialog = BlessingRankDialogFragment.newInstance(uid1, uid2)
            rankDialog.showDialog(supportFragmentManager, BlessingRankDialogFragment::class.java.name)
        }
    }

    //bind send gift
    private fun initSendGiftClick() {
        binding.bottomNavigationBar.sendGiftBtn.onClick {
            FriendShipTracker.logHomepageClick("send_gifts", uid1)
            // Only the two uids are passed here. uid2 is the fourth argument.
            giftHelper.setUser(uid1, null, null, uid2)
        }
    }

    //bind comment btn
    private fun initCommentClick() {
        binding.bottomNavigationBar.commentBtn.onClick {
            FriendShipTracker.logHomepageClick("messages", uid1)
            val commentDialog = CommentDialogFragment.newInstance(uid1, uid2)
            commentDialog.showDialog(this.supportFragmentManager, CommentDialogFragment::class.java.name)
            // Opening the comments resets the unread count to 0, which hides the badge through the
            // observer in bindViewModel.
            viewModel.lastRefreshTime.o(0L)
        }
    }

    private fun initBackClick() {
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun registerGiftResultListener() {
        supportFragmentManager.setFragmentResultListener("sendGift", this) { requestKey, bundle ->
            handleSendGiftResult(requestKey, bundle)
        }
    }

    private fun handleSendGiftResult(requestKey: String, bundle: Bundle) {
        if (requestKey == "sendGift") {
            // A result without a "sendGiftBean" string only triggers a quiet reload. A result with
            // one is parsed as GiftPlayModel JSON and played, and the reload then follows from
            // giftListener.
            val gson = bundle.getString("sendGiftBean") ?: run {
                loadLoveSpace(false)
                return
            }
            val giftModel = Gsons.getGson().fromJson<GiftPlayModel>(gson, GiftPlayModel::class.java)
            giftHelper.playGift(giftModel)
        }
    }

    //load info
    private fun loadLoveSpace(refresh: Boolean) {
        // When refresh is true, the empty view shows loading until this call succeeds, finds
        // nothing or fails. When it is false, only the swipe spinner is touched.
        if (refresh) {
            showEmptyLoading()
        }
        viewModel.load(uid1, uid2, {
            val emptyView = binding.emptyView
            if (it != null) {
                if (!isInfoLoaded) {
                    FriendShipTracker.logPageShow(it, uid1, source)
                    isInfoLoaded = true
                }
                //朋友更多dialog需根据此参数展示
                applyToastsAndIcon(it)
                //更多按钮
                bindMoreButton(it)
                //奉上祝福
                bindBottomBar(it)
                //bind card list
                bindCardList(it)
                //更新分页状态
                pagingHelper.updateLoadingState(hasCallback(it), false)
                binding.swipeRefresh.isRefreshing = false
                if (refresh) {
                    emptyView.visibility = View.GONE
                    emptyView.showContent(false)
                }
            } else if (refresh) {
                // A null result only shows the empty state on a full refresh. On a quiet reload
                // the current list stays as it is.
                emptyView.showEmpty()
            }
        }, { code, mes ->
            if (refresh) {
                binding.emptyView.apply {
                    // Code -1 is shown as a network error with its retry view. Any other code, or
                    // null, gets the generic error.
                    if (code != null && code == -1) {
                        showNetworkError(mes)
                    } else {
                        showError(mes)
                    }
                }
            }
            binding.swipeRefresh.isRefreshing = false
        })
    }

    private fun showEmptyLoading() {
        binding.emptyView.apply {
            visibility = View.VISIBLE
            showLoading()
            // The retry button repeats a full refresh, which calls this method again.
            setWarningClickListener {
                loadLoveSpace(true)
            }
        }
    }

    /**
     * True when the info carries a non-blank callback. A null info gives false.
     */
    private fun hasCallback(data: LoveSpaceInfo?) = !data?.callback.isNullOrBlank()

    /**
     * 加载朋友toast信息
     */
    private fun applyToastsAndIcon(loveSpaceInfo: LoveSpaceInfo) {
        cancelRelationToast = loveSpaceInfo.cancelRelationToast
        cancelSpecialToast = loveSpaceInfo.cancelSpecialToast
        goldIcon = loveSpaceInfo.goldIcon ?: ""
    }

    private fun bindMoreButton(loveSpaceInfo: LoveSpaceInfo) {
        // The more button shows only when the signed-in user is uid1. Its click handler is
        // replaced on each load, so it reads the header of the latest info.
        if (UserPrefs.getCurrentUserId() == uid1) {
            binding.moreBtn.visibility = View.VISIBLE
        } else binding.moreBtn.visibility = View.GONE
        binding.moreBtn.onClick {
            FriendShipTracker.logHomepageClick("settings", uid1)
            val isSpecial = loveSpaceInfo.header?.isSpecialRelation() ?: false
            showLoveSpaceMore(isSpecial)
        }
    }

    private fun showLoveSpaceMore(isSpecial: Boolean) {
        // The dialog gets "special" or "love" and reports back that show type and an action
        // number. For "love" only action 1 ends the relation. For "special", 1 removes the special
        // status and 2 ends the relation.
        LoveSpaceMoreActionDialogFragment.newInstance(if (isSpecial) "special" else "love") { showType, type ->
            if (showType == "love" && type == 1) {
                FriendShipTracker.logHomepageClick("close_friendship", uid1)
                cancelRelation()
            }
            if (showType == "special") {
                when (type) {
                    1 -> {
                        FriendShipTracker.logHomepageClick("cancel_soulmate", uid1)
                        cancelSpecialRelation()
                    }
                    2 -> {
                        FriendShipTracker.logHomepageClick("close_friendship", uid1)
                        cancelRelation()
                    }
                }
            }
        }.showDialog(supportFragmentManager, LoveSpaceMoreActionDialogFragment::class.java.name)
    }

    private fun showFamilyReminder(onConfirm: () -> Unit) {
        // Asks for confirmation with cancelRelationToast as the message. onConfirm runs before the
        // dialog is dismissed, and cancel only dismisses.
        DialogUtils.showConfirm(this, ResourceUtils.getString(R.string.family_friendly_reminder), cancelRelationToast, getString(R.string.txt_confirm), { dialog, which ->
            onConfirm()
            dialog.dismiss()
        }, getString(R.string.cancle), { dialog, which ->
            dialog.dismiss()
        }, null)?.show()
    }

    private fun cancelRelation() {
        showFamilyReminder {
            // After the view model reports success, the same FriendShipRelation(1) event as for a
            // special cancel is posted, and the page closes.
            viewModel.closeRelation(uid2) {
                EventDispatcher.getDefault().post(FriendShipRelation(1))
                finish()
            }
        }
    }

    private fun cancelSpecialRelation() {
        // Unlike cancelRelation, there is no confirmation step and the page stays open. On success
        // it posts the event and shows cancelSpecialToast.
        viewModel.cancelSpecial(uid2) {
            EventDispatcher.getDefault().post(FriendShipRelation(1))
            ToastUtils.showShort(cancelSpecialToast)
        }
    }


    //底部bar
    private fun bindBottomBar(loveSpaceInfo: LoveSpaceInfo) {
        binding.bottomNavigationBar.loveInfoContainer.visibility = View.VISIBLE
        // The view-model LiveData fields here hold the bless count, unread count and avatars
        // whatever their names say. The observers in bindViewModel render them.
        viewModel.errorMessage.o(StringUtils.formatCount(loveSpaceInfo.bless))
        viewModel.lastRefreshTime.o(loveSpaceInfo.unreadNum)
        // Ranks 1–3 map to the first three top users. A shorter or null list leaves null entries,
        // and loadAvatar hides those views.
        viewModel.stateMap.o(mapOf(
            1 to loveSpaceInfo.topUser?.getOrNull(0)?.avatar,
            2 to loveSpaceInfo.topUser?.getOrNull(1)?.avatar,
            3 to loveSpaceInfo.topUser?.getOrNull(2)?.avatar
        ))

    }

    private fun bindCardList(loveSpaceInfo: LoveSpaceInfo) {
        // Each load rebuilds the list from scratch, so gift pages appended by load more are
        // dropped on refresh.
        dataList.clear()
        //add header
        dataList.add(HeaderAdapter.HeaderModel(loveSpaceInfo.header ?: FriendShipHeaderBean()))
        //add desc
        val desc = ResourceUtils.getFormattedString(R.string.friend_sihp_love_space_card_collect, loveSpaceInfo?.cardCount)
        dataList.add(DescAdapter.DescModel(desc.toString()))
        //无卡片
        if (loveSpaceInfo.cardCount == 0) {
            loveSpaceInfo.cardEmptyTxt?.let {
                if (it.isNotBlank()) dataList.add(EmptyAdapter.EmptyModel(it))
            }
        } else {
            loveSpaceInfo.cardList?.forEach {
                dataList.add(IntimacyToolAdapter.IntimacyToolModel(it))
            }
        }
        // The gift section, a description row and then the first gift rows, appears only when
        // giftCount is positive.
        if (loveSpaceInfo.giftCount > 0) {
            val giftDesc = ResourceUtils.getFormattedString(R.string.friend_sihp_love_space_gift_collect, loveSpaceInfo.giftCount)
            dataList.add(DescAdapter.DescModel(giftDesc.toString()))
            loveSpaceInfo?.giftList?.forEach {
                dataList.add(GiftAdapter.GiftModel(it))
            }
        }
        adapter.u(dataList)
        showGuideIfNeeded()
    }

    private fun showGuideIfNeeded() {
        // The guide container's visibility follows the preference. When the guide is shown,
        // setShowFriendShipLoveSpaceGuide(false) is called and the scroll runs after 200 ms, so
        // the rebuilt list has been laid out.
        binding.loveSpaceGuideContainer.visibility = if (UserPrefs.isShowFriendShipLoveSpaceGuide2()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (UserPrefs.isShowFriendShipLoveSpaceGuide2()) {
            UserPrefs.setShowFriendShipLoveSpaceGuide(false)
            binding.rvList.postDelayed({
                scrollToGuide()
            }, 200)
        }
    }

    private fun scrollToGuide() {
        val loc = IntArray(2)
        (binding.rvList.findViewHolderForAdapterPosition(dataList.indexOfFirst { it is DescAdapter.DescModel }) as? DescAdapter.DescViewHolder)?.descView?.getLocationOnScreen(loc)
        binding.loveSpaceGuideContainer.setPadding(0, loc[1], 0, 0)
        // The overlay is shown 100 ms after the padding change, once the guide has been moved to
        // the description's screen position.
        binding.loveSpaceGuide.postDelayed({
            GuideOverlay.show(this, binding.loveSpaceGuide)
        }, 100)
    }

    private fun loadAvatar(url: String?, view: ImageView) {
        // A null or blank url hides the avatar view. Otherwise the view is shown and the image
        // loads with user_avatar_default as the placeholder resource.
        if (url.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            Glide.with(view)
                    .b()
                    .k0(R.drawable.user_avatar_default)
                    .load(url)
                    .e()
                    .into(view)
        }
    }
}
