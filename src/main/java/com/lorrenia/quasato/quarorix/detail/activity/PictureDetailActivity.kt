/*
 * Shows one picture's detail page: it reads the picture id from the launching intent, hands it to
 * the presenter, and then reacts to the presenter's callbacks to fill the bottom bar, the cover
 * image and the comment list. The whole page scrolls inside a NestedScrollView. Its scroll
 * listener does three jobs: it hides the keyboard, triggers comment paging and switches the
 * toolbar's look. Comment counts are kept in two places, the comment presenter's total and the
 * first comment title bean, and onCommentCountChanged updates both together. onCreate must push
 * the id and log params to the presenter before asking it to load.
 */
package com.lorrenia.quasato.quarorix.detail.activity

import account.UserManager
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import b40.c_2
import bus.RxBus
import comment.CommentItemListener
import commentclosed.CommentClosedViewBinder
import commentinput.CommentInputPresenter
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.comment.bean.CommentClosedBean
import com.lorrenia.quasato.comment.bean.CommentItemBean
import com.lorrenia.quasato.comment.bean.CommentTitleBean
import com.lorrenia.quasato.comment.bean.HotCommentTitleBean
import com.lorrenia.quasato.comment.input.view.InputView
import com.lorrenia.quasato.comment.viewbinder.CommentItemViewBinder
import com.lorrenia.quasato.comment.viewbinder.CommentTitleViewBinder
import com.lorrenia.quasato.comment.viewbinder.HotCommentTitleViewBinder
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.dialog.STBaseDialogView
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.quarorix.detail.component.PictureDetailInfoBinder
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailInfoBean
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailModel
import com.lorrenia.quasato.playdetail.view.PlayDetailBottomBar
import com.lorrenia.quasato.share.PictureShareHelper
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareTracker
import com.lorrenia.quasato.util.NavigationUtils
import contract.PictureDetailContract
import density.DensityUtils
import detailpresenter.PictureDetailPresenterImpl
import dialoglist.DialogArrayAdapter
import dialogutil.DialogUtils
import event.PictureCommentCountEvent
import imageloader.ImageLoader
import keyboard.KeyboardUtils
import notifier.NotifierRegistry
import w2.i_2
import x2.d_2

import kotlin.math.abs

/**
 * Quarorix 详情页 Activity
 *
 */
class PictureDetailActivity : MVPActivity<PictureDetailContract.Presenter, PictureDetailContract.View>(),
        PictureDetailContract.View {

    companion object {

        /**
         * The extra key "pictureId" is the one loadPictureDetail reads first.
         * FLAG_ACTIVITY_NEW_TASK is added because Android requires it when startActivity is called
         * from a Context that is not an Activity.
         */
        @JvmStatic
        fun start(context: Context, pictureId: String) {
            val intent = Intent(context, PictureDetailActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("pictureId", pictureId)
            context.startActivity(intent)
        }

        /**
         * Each key is the comment bean's class name plus a suffix; recentCommentKey is the one
         * looked up in presenter.pages in onCommentCountChanged.
         */
        val hotCommentKey = CommentItemBean::class.java.name + "hot_comment"
        val recentCommentKey = CommentItemBean::class.java.name + "recent_comment"

        /**
         * These internal accessors let PictureLoadTarget, a separate class, reach private views of
         * this activity.
         */
        internal fun getBottomBarOf(pictureDetailActivity: PictureDetailActivity) = pictureDetailActivity.bottomBar

        internal fun getCoverIvOf(pictureDetailActivity: PictureDetailActivity) = pictureDetailActivity.coverIv

        internal fun getToolbarCoverIvOf(pictureDetailActivity: PictureDetailActivity) = pictureDetailActivity.toolbarCoverIv

        internal fun getLoadingViewOf(pictureDetailActivity: PictureDetailActivity) = pictureDetailActivity.loadingView

    }

    /**
     * Used as the page name for analytics, log records, the bottom bar and the share dialog, and
     * as the fallback source in loadPictureDetail.
     */
    override val pageName: String
        get() = "imagedetail"

    /**
     * Selects which item list showCommentDialog builds; both MY_COMMENT values get the same menu.
     */
    enum class CommentMenuType {
        MY_COMMENT_MY_RECORDING,
        MY_COMMENT_OTHER_RECORDING,
        OTHER_COMMENT_MY_RECORDING,
        OTHER_COMMENT_OTHER_RECORDING
    }

    private val toolbar: RelativeLayout by bindView(R.id.toolbar)
    private val coverIv: ImageView by bindView(R.id.cover_iv)
    private val scrollView: NestedScrollView by bindView(R.id.nsv)
    private val toolbarFinishIv: ImageView by bindView(R.id.picture_detail_toolbar_finish_iv)
    private val toolbarMoreIv: ImageView by bindView(R.id.picture_detail_more_iv)
    private val inputView: InputView by bindView(R.id.input_view)
    private val toolbarCoverIv: ImageView by bindView(R.id.picture_detail_toolbar_cover_iv)
    private val bottomBar: PlayDetailBottomBar by bindView(R.id.picture_detail_bottom_bar)
    private val recyclerView: TypeRecyclerView by bindView(R.id.picture_type_recycler_view)
    /**
     * Created in setupRecyclerView and null before that, hence the safe calls in refreshItem and
     * refreshItems.
     */
    private var adapter: c_2? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * The loading view is created on first access through loadingView, which happens at the start
     * of onCreate.
     */
    private val loadingViewLazy: kotlin.Lazy<LoadingView2> = lazy { LoadingView2(this) }
    private var pictureId: String? = null
    private var inputPresenter: CommentInputPresenter? = null
    /**
     * Set only by InputView's SoftInputListener; being nullable, it is compared with == true and
     * != true.
     */
    private var softInputVisible: Boolean? = false
    /**
     * Built once by showCommentDialog and cleared by dismissDialog. While it is non-null, a later
     * showCommentDialog call reuses it whatever the menu type.
     */
    private var commentMenuDialog: AlertDialog? = null
    private var commentTitleBinder: CommentTitleViewBinder? = null

    private val loadingView: LoadingView2
        get() = loadingViewLazy.value

    /**
     * Registration happens after onCreate has finished building the views.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().register(this, false);
    }

    override fun isPageTrackingEnabled(): Boolean {
        return false;
    }

    override fun useImmersiveMode(): Boolean {
        return true
    }

    /**
     * The loading view is shown before any work starts. loadPictureDetail sets the picture id and
     * log params on the presenter before presenter.loadPictureDetail and loadComments are called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_detail)
        loadingView.showLoading(false, true)
        setupViews()
        presenter.subscribeEvents()
        setupRecyclerView()
        loadPictureDetail()
        presenter.loadPictureDetail()
        presenter.loadComments()
    }

    /**
     * Builds a 40dp by 40dp send icon pinned to the bottom of its FrameLayout parent.
     */
    private fun createSendButton(): ImageView {
        val imageView = ImageView(this)
        imageView.setImageResource(R.drawable.send_button_drawable)
        val layoutParams = FrameLayout.LayoutParams(DensityUtils.dp2px(this, 40F), DensityUtils.dp2px(this, 40F))
        layoutParams.gravity = Gravity.BOTTOM
        imageView.layoutParams = layoutParams
        return imageView
    }

    /**
     * The dialog is dismissed only when it is showing, but the reference is always dropped, so the
     * next showCommentDialog builds a fresh dialog for the new menu type.
     */
    private fun dismissDialog() {
        commentMenuDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            commentMenuDialog = null
        }
    }

    /**
     * Falls back to the "imageId" extra when "pictureId" is missing or empty; the id can still end
     * up null and is passed on as is.
     */
    private fun loadPictureDetail() {
        pictureId = intent.getStringExtra("pictureId")
        if (pictureId.isNullOrEmpty()) {
            pictureId = intent.getStringExtra("imageId")
        }
        presenter.setPictureId(pictureId)
        presenter.setLogParams(source ?: "imagedetail", pageName)
    }

    /**
     * Binders are created here for the detail header, comment items, the hot comment title, the
     * comment title and closed comments, each passed to the adapter together with its bean class.
     */
    private fun setupRecyclerView() {
        adapter = c_2().also {
            it.m(PictureDetailInfoBean::class.java, PictureDetailInfoBinder())
        }

        adapter
            ?.m(CommentItemBean::class.java, CommentItemViewBinder(this, object : CommentItemListener {
                override fun onNameClick(commentItemBean: CommentItemBean?) {
                    commentItemBean?.let {
                        // A profile opens only while the activity is still valid and the comment
                        // has a non-empty user id.
                        if (ActivityUtils.isActivityValid(this@PictureDetailActivity) && !TextUtils.isEmpty(commentItemBean.getUserId())) {
                            val logRecordBean = LogRecordBean(
                                pageName, sourceName, 0
                            )
                            NavigationUtils.openUserProfile(
                                this@PictureDetailActivity, commentItemBean.getUserId(), logRecordBean
                            )
                        }
                    }
                }

                // Same outcome as onNameClick: nothing happens for a null bean, an empty user id
                // or an invalid activity.
                override fun onAvatarClick(commentItemBean: CommentItemBean?) {
                    if (ActivityUtils.isActivityValid(this@PictureDetailActivity)) {
                        val logRecordBean = LogRecordBean(pageName, sourceName, 0)
                        commentItemBean?.let {
                            if (!TextUtils.isEmpty(commentItemBean.getUserId())) {
                                NavigationUtils.openUserProfile(this@PictureDetailActivity, commentItemBean.getUserId(), logRecordBean)
                            }
                        }
                    }
                }

                override fun onReplyClick(commentItemBean: CommentItemBean) {
                    presenter.getCommentPresenter()?.replyComment(commentItemBean)
                }

                override fun onLikeClick(commentItemBean: CommentItemBean) {
                    presenter.getCommentPresenter()?.likeComment(commentItemBean)
                }

                // Delete taps go through the presenter's long-click handling together with the
                // item's position.
                override fun onDeleteClick(commentItemBean: CommentItemBean, position: Int) {
                    presenter.getCommentPresenter()?.onCommentLongClick(commentItemBean, position)
                }
            })
            )
        adapter
            ?.m(HotCommentTitleBean::class.java, HotCommentTitleViewBinder())
        commentTitleBinder = CommentTitleViewBinder(pictureId)
        adapter
            ?.m(CommentTitleBean::class.java, commentTitleBinder!!)
        adapter
            ?.m(CommentClosedBean::class.java, CommentClosedViewBinder())
        recyclerView.adapter = adapter
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.enableLoadMore()
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // Paging is mainly driven by triggerLoadMore in the scroll listener below; of these
        // callbacks, only onRefresh forwards to the comment presenter's loadMore.
        recyclerView.setLoadingListener(object : TypeRecyclerView.LoadingListener {
            override fun onRefresh() {
                presenter.getCommentPresenter()?.loadMore()
            }

            override fun onLoadMore() {

            }
        })

        scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->

            if (softInputVisible == true && abs(scrollY - oldScrollY) > 10) {
                KeyboardUtils.hideKeyboard(this)
                RxBus.getInstance().post(InputView.VisibilityEvent(0))
            }
            // Checks whether the content's bottom is reached, that is, scrollY equals child height
            // minus viewport height. For example, with content 2400 px tall in an 1800 px
            // viewport, scrollY 600 triggers loading more comments.
            if (layoutManager != null && scrollY == scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight) {
                recyclerView.triggerLoadMore()
            }
            // The threshold is half the cover's height. A height of 0 means the cover is not laid
            // out yet, so the toolbar is left unchanged.
            val coverHeight = coverIv.height / 2
            if (coverHeight == 0) return@setOnScrollChangeListener
            // With an 800 px cover the threshold is 400. At scrollY 400 or more the toolbar turns
            // white, shows the thumbnail and uses dark icons. Between 1 and 399 the thumbnail is
            // hidden and the more icon is white. At 0 only the background is reset.
            when {
                scrollY == 0 -> toolbar.setBackgroundResource(R.drawable.play_detail_top_bar_bg)
                coverHeight <= abs(scrollY) -> {
                    toolbarCoverIv.visibility = View.VISIBLE
                    toolbarFinishIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_arrow_back_black_24dp))
                    toolbarMoreIv.setImageResource(R.drawable.icon_more_black_selector)
                    toolbar.setBackgroundColor(resources.getColor(R.color.white));
                }
                else -> {
                    toolbarCoverIv.visibility = View.GONE
                    toolbarFinishIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_arrow_back_black_24dp))
                    toolbarMoreIv.setImageResource(R.drawable.icon_more_white_selector)
                    toolbar.setBackgroundResource(R.drawable.play_detail_top_bar_bg)
                }
            }
        }
        scrollView.isSmoothScrollingEnabled = true
        // With nested scrolling off, the NestedScrollView handles all scrolling, so its listener
        // above sees every scroll of the comment list.
        recyclerView.isNestedScrollingEnabled = false
    }


    private fun setupViews() {
        toolbarFinishIv.setOnClickListener { finish() }
        // Sets up the bottom bar and the toolbar and cover click handling, then connects the
        // comment input to its own presenter.
        bottomBar.setBottomBarType(1)
        bottomBar.setCurrentPageName(pageName)
        toolbarMoreIv.setOnClickListener { sharePicture() }
        // While the keyboard is up, a tap on the cover only hides it. Otherwise the tap is logged
        // and the full view opens with the picture URL, which is null if the detail has not loaded
        // yet.
        coverIv.setOnClickListener {
            if (softInputVisible != true) {
                AnalyticsTracker.getInstance().logClick(pageName, "photos", sourceName, null);
                PictureDetailViewActivity.start(
                    this,
                    presenter.getPictureDetail()?.pictureModel?.pictureUrl
                )
            } else
                inputView.hideSoftInput()
        }
        inputView.setSoftInputListener(object : InputView.SoftInputListener {
            override fun show() {
                softInputVisible = true
                // Showing the keyboard also turns off the bottom bar's pop behaviour.
                bottomBar.setIsPopEnable(false)
            }

            override fun hide() {
                softInputVisible = false
            }
        })
        inputView.setSendView(createSendButton())
        inputPresenter = CommentInputPresenter(inputView, 1)
        inputView.setPresenter(inputPresenter)
    }

    override fun createPresenter(): PictureDetailContract.Presenter {
        return PictureDetailPresenterImpl()
    }

    /**
     * The input is given its target id and the bottom bar is shown and bound first. Hot and recent
     * comments are then requested, and the image loads last.
     */
    override fun onPictureDetailLoaded(pictureDetail: PictureDetailModel) {
        inputPresenter?.setTargetId(pictureDetail.pictureModel?.id)
        bottomBar.setPictureDetailModel(pictureDetail)
        bottomBar.visibility = View.VISIBLE
        presenter.getCommentPresenter()?.bindPictureDetail(this, pictureDetail)
        presenter.loadHotComments()
        presenter.loadRecentComments()
        bindPictureImage(pictureDetail)
    }

    /**
     * The same URL is loaded into two targets: the full-width cover and a 30dp toolbar thumbnail.
     */
    private fun bindPictureImage(pictureDetail: PictureDetailModel) {
        // Without a known positive height the picture is loaded at its original size
        val pictureHeight = if ((pictureDetail.pictureModel?.height ?: 0).toInt() <= 0)
            // A missing or non-positive height maps to Int.MIN_VALUE. For example, null becomes 0
            // and then MIN_VALUE, while 1200 stays 1200.
            Int.MIN_VALUE
        else
            (pictureDetail.pictureModel?.height ?: 0).toInt()
        val pictureImageSimpleTarget = PictureLoadTarget(pictureHeight,
            this@PictureDetailActivity, ScreenUtils2.getScreenWidth()
        )
        // Both targets hide the loading view on success and on failure, so whichever finishes
        // first removes it.
        val customTarget = object : i_2<Drawable>(DensityUtils.dp2px(this@PictureDetailActivity, 30F), DensityUtils.dp2px(this@PictureDetailActivity, 30F)) {
            override fun onResourceReady(model: Drawable, transition: d_2<in Drawable>?) {
                getLoadingViewOf(this@PictureDetailActivity).hideLoading()
                getToolbarCoverIvOf(this@PictureDetailActivity).setImageDrawable(model)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                getLoadingViewOf(this@PictureDetailActivity).hideLoading()
                getToolbarCoverIvOf(this@PictureDetailActivity).setImageDrawable(errorDrawable)
            }
        }
        ImageLoader.with(this@PictureDetailActivity)
            .load(pictureDetail.pictureModel?.pictureUrl)
            .error(R.drawable.icon_picture_detail_error)
            .into(pictureImageSimpleTarget)
        ImageLoader.with(this@PictureDetailActivity)
            .load(pictureDetail.pictureModel?.pictureUrl)
            .error(R.drawable.icon_picture_detail_error)
            .into(customTarget)
    }

    override fun dismissLoading() {
        loadingView.hideLoading()
    }

    /**
     * Returns true while the first visible row is above the comment section. For example, row 0 is
     * before comment position 2. Any layout manager other than LinearLayoutManager yields false.
     */
    override fun isBeforeComments(): Boolean {
        val recyclerLayoutManager = recyclerView.layoutManager
        if (recyclerLayoutManager is LinearLayoutManager) {
            val first = recyclerLayoutManager.findFirstVisibleItemPosition()
            return first < presenter.getCommentPosition()
        }
        return false
    }

    /**
     * Unlike refreshItems, this notifies only the given position after the adapter is updated.
     */
    override fun refreshItem(position: Int) {
        adapter?.F(presenter.pages?.c())
        adapter?.notifyItemChanged(position)
    }

    /**
     * Action -1 adds a comment, -2 removes one and 0 resyncs from the presenter; any other value
     * does nothing. Only action 0 posts PictureCommentCountEvent.
     */
    override fun onCommentCountChanged(action: Int) {
        val pageCount = presenter.getCommentPresenter()?.getTotalCommentCount()
        val recentComments = presenter.pages?.h(recentCommentKey)
        val commentCountBeans = presenter.pages?.h(CommentTitleBean::class.java.name)

        when (action) {
            -1 -> {
                // The count goes up only when recent comments exist and the total is known;
                // otherwise neither count is touched.
                if (recentComments != null && !recentComments.isEmpty() && pageCount != null) {
                    val newPageCount = pageCount.plus(1)
                    presenter.getCommentPresenter()?.setTotalCommentCount(newPageCount)
                    if (commentCountBeans != null && !commentCountBeans.isEmpty()) {
                        // The first entry under the title key is cast to CommentTitleBean. If
                        // there is no entry, a title is added with the new count instead.
                        val titleBean = commentCountBeans[0] as CommentTitleBean
                        titleBean.setCommentCount(newPageCount)
                    } else {
                        presenter.addCommentTitle(newPageCount)
                    }
                }
            }
            -2 -> {
                // Without recent comments or a known total the count becomes 0. Otherwise it is
                // decremented and floored at 0, so a total of 0 stays 0 instead of going to -1.
                val newPageCount = (if (recentComments != null && !recentComments.isEmpty() && pageCount != null)
                    pageCount - 1
                else
                    0).coerceAtLeast(0)
                presenter.getCommentPresenter()?.setTotalCommentCount(newPageCount)
                if (commentCountBeans != null && !commentCountBeans.isEmpty()) {
                    val titleBean = commentCountBeans[0] as CommentTitleBean
                    titleBean.setCommentCount(newPageCount)
                } else {
                    presenter.addCommentTitle(newPageCount)
                }
            }
            0 -> {
                // A null total falls back to 0 both for the title and for the posted event.
                val newPageCount = if (recentComments != null && !recentComments.isEmpty()) pageCount else 0
                if (commentCountBeans != null && !commentCountBeans.isEmpty()) {
                    val titleBean = commentCountBeans[0] as CommentTitleBean
                    titleBean.setCommentCount(newPageCount ?: 0)
                } else {
                    presenter.addCommentTitle(newPageCount ?: 0)
                }

                RxBus.getInstance().post(PictureCommentCountEvent(newPageCount ?: 0))
            }
        }
    }

    /**
     * Refreshes every row; used when the whole comment list may have changed.
     */
    override fun refreshItems() {
        adapter?.F(presenter.pages?.c())
        adapter?.notifyDataSetChanged()
    }

    /**
     * The menu type only matters when no cached dialog exists. Each item's position indexes the
     * chosen string array, and every tap ends in dismissDialog so the next call rebuilds the menu.
     */
    override fun showCommentDialog(ownerType: CommentMenuType) {
        if (commentMenuDialog == null) {
            val dialogView = when (ownerType) {
                CommentMenuType.MY_COMMENT_MY_RECORDING, CommentMenuType.MY_COMMENT_OTHER_RECORDING ->
                    STBaseDialogView.Builder(this)
                        .setCancelable(false)
                        .setAdapter(DialogArrayAdapter(R.array.comment_dialog_with_delete, R.color.comment_dialog_text, this))
                        .setOnItemClickListener { _, view, position, _ ->
                            when (position) {
                                // Only position 0, delete, has an action here; any other item just
                                // closes the dialog.
                                0 -> presenter.getCommentPresenter()?.deleteComment()
                            }
                            dismissDialog()
                        }
                        .build()
                CommentMenuType.OTHER_COMMENT_MY_RECORDING ->
                    STBaseDialogView.Builder(this)
                        .setCancelable(false)
                        .setAdapter(DialogArrayAdapter(R.array.other_comment_dialog_with_delete, R.color.comment_dialog_text, this))
                        .setOnItemClickListener { _, view, position, _ ->
                            when (position) {
                                0 ->
                                    presenter.getCommentPresenter()?.copyComment()
                                1 ->
                                    presenter.getCommentPresenter()?.reportComment(0)
                                2 ->
                                    presenter.getCommentPresenter()?.deleteComment()
                            }
                            dismissDialog()
                        }
                        .build()
                CommentMenuType.OTHER_COMMENT_OTHER_RECORDING ->
                    STBaseDialogView.Builder(this)
                        .setCancelable(false)
                        .setAdapter(DialogArrayAdapter(R.array.comment_dialog_without_delete, R.color.comment_dialog_text, this))
                        .setOnItemClickListener { _, view, position, _ ->
                            when (position) {
                                0 -> presenter.getCommentPresenter()?.copyComment()
                                1 -> presenter.getCommentPresenter()?.reportComment(0)
                            }
                            dismissDialog()
                        }
                        .build()
                else -> null
            }
            // The dismiss callback also clears the cache, so closing the dialog without picking an
            // item still leads to a rebuild next time.
            commentMenuDialog = DialogUtils.createDialog(this, dialogView, true) { _ ->
                dismissDialog()
            }
        }
        // The dialog is shown only while the activity is valid, which avoids showing a window on a
        // finishing activity.
        if (commentMenuDialog != null
            && ActivityUtils.isActivityValid(this)) {
            commentMenuDialog?.show()
        }
    }

    /**
     * Stops with a toast when there is no network, and does nothing until both the detail and its
     * picture model are loaded.
     */
    private fun sharePicture() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            AppContext.showToast(R.string.network_error_tips)
            return
        }

        if (presenter.getPictureDetail() != null) {
            presenter.getPictureDetail()?.let { detail ->
                detail.pictureModel?.let { pictureModel ->
                    val shareParams = PictureShareHelper.buildShareParams(pictureModel, detail.user)
                    // The first flag is true when the picture's owner is the signed-in user. The
                    // second is true when isPublic is anything but true, so a null value counts as
                    // not public.
                    ShareDialogHelper.showPictureShareDialog(supportFragmentManager, presenter.getPictureDetail()?.user?.userID == UserManager.getUserId(), presenter.getPictureDetail()?.pictureModel?.isPublic != true, pageName, true, shareParams, presenter.getPictureDetail()?.pictureModel)
                    ShareTracker.recordShare(presenter.getPictureDetail()?.pictureModel?.id);
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hiding the soft input here keeps the keyboard from staying on screen over the next page.
        inputView.hideSoftInput()
    }

    override fun finish() {
        super.finish()
        // The animation override comes right after super.finish, so the slide-down animation
        // applies to the back arrow and to closePage as well.
        overridePendingTransition(R.anim.slide_down_anim_in, R.anim.slide_down_anim_out)
    }

    override fun onDestroy() {
        // The bottom bar is released and the keyboard hidden while the views still exist, before
        // super.onDestroy.
        bottomBar.release()
        KeyboardUtils.hideKeyboard(this)
        super.onDestroy()
    }

    override fun onCommentCountUpdated(position: Int) {
        // The value named position is passed on as the comment count; nothing happens if the
        // bottom bar has no comment view control.
        bottomBar.commentViewControl?.updateCommentCount(position)
    }

    override fun onLoadMoreFinished(init: Boolean) {
        recyclerView.loadMoreComplete(init)
        // When init is false, the list shows its no-more state and is fully redrawn.
        if (!init) {
            recyclerView.showNoMore()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun scrollToComment() {
        val position = presenter.getCommentPosition()
        if (position >= 0) {
            // When the cover measures exactly 300dp minus 1 px, the model's raw picture height is
            // used, or 300dp if it is null; otherwise the measured height is used.
            val coverHeight = if (coverIv.height + 1 == DensityUtils.dp2px(this, 300F)) {
                presenter.getPictureDetail()?.pictureModel?.height ?: DensityUtils.dp2px(this, 300F)
            } else
                coverIv.height
            // The offset is taken from the layout manager's child at that index, or 460dp if there
            // is none. For example, a 900 px cover plus a 120 px item top scrolls to 1020.
            val itemY = layoutManager?.getChildAt(position)?.top ?: DensityUtils.dp2px(this, 460F)
            scrollView.scrollY = coverHeight + itemY
        }
    }

    override fun closePage() {
        // Goes through finish, so the slide-down transition is applied.
        finish()
    }

}
