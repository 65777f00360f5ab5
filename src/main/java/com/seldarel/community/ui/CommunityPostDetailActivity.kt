/*
 * Shows one community post and its comments, driven by the extras the page was opened with.
 * `initData` asks the view model to load the post for `smId`, and `initViewModel` observes the
 * result: a blocked post closes the page, while any other post is stored in `tweetContainer` and
 * bound by `bindPostContent`. Title, action bar, comment hint and media listeners open share
 * flows, comment input or the more dialog, and each one logs an analytics event built by
 * `buildAnalyticsParams`. That builder reads the same `tweetContainer`, so before the first post
 * arrives handlers fall back to defaults or return early. RxBus subscriptions keep the comment
 * count in step and close the page when the post is deleted, and every subscription is registered
 * through `addDispose`.
 */
package com.seldarel.community.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.seldarel.community.R
import com.seldarel.community.dialog.CommunityOptListDialog
import com.seldarel.community.ui.view.CommentSortListener
import com.seldarel.community.ui.view.CommunityPostDetailCommentHintListener
import com.seldarel.community.ui.view.CommunityPostDetailTitleView
import com.seldarel.community.ui.view.CommunityPostDetailUserInfoView
import com.seldarel.community.ui.view.CommunityPostOptElementListener
import com.seldarel.community.viewmodel.CommunityPostDetailViewModel
import com.lorrenia.quasato.community.CommunityConfigBean
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setSafeClickListener
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.share.ShareBeanConverter
import com.lorrenia.quasato.share.ShareHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.shared.view.GridElement
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.user.LoginScene
import com.lorrenia.quasato.user.UserStore
import commentevent.CommentAddedEvent
import commentevent.CommentDeleteEvent
import commentevent.RefreshEvent
import comment.CommentFragments
import commentlist.CommentListFragment
import databinding.CommunityPostDetailBinding
import datetime.DateUtil
import eventbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import com.lorrenia.quasato.share.ShareDialogHelper
import postutil.ImageViewerLauncher
import postutil.TweetLinkChecker
import router.CommunityRouter
import router.DeepLinkRouter
import settings.AppSettings
import tweetevent.BucketRefreshEvent
import tweetevent.TweetDeletedEvent
import java.util.Date

class CommunityPostDetailActivity : BaseActivity<CommunityPostDetailBinding>() {

    /**
     * Falls back to "other" when the extra is absent. The value "community" hides the social info
     * view and turns a community title click into a back action.
     */
    private val source: String by lazy { readSource() }
    /**
     * Post id from the "sm_id" extra; it may be null. It is handed to the view model unchanged,
     * compared with deleted tweet ids, and replaced by "" in page params.
     */
    private val smId: String? by lazy { readSmId() }
    private val rInfo: String? by lazy { readRInfo() }
    /**
     * Read once, so every later bind of a post scrolls to the comments again while the extra is
     * true.
     */
    private val scrollToComment: Boolean by lazy { readScrollToComment() }
    /**
     * Parsed once from the JSON held by `UserStore`. It is null when parsing throws, and then the
     * post text gets a null `maxRows`.
     */
    private val communityConfig: CommunityConfigBean? by lazy { loadCommunityConfig() }

    private val viewModel: CommunityPostDetailViewModel by viewModels()
    /**
     * The last non-blocked post delivered by the view model. It is null until the first delivery,
     * and most click handlers and event subscribers read it.
     */
    private var tweetContainer: TweetContainerBean? = null
    /**
     * Set by `setupCommentSection`; sort clicks do nothing while it is null.
     */
    private var commentFragment: CommentListFragment? = null

    override fun getLayout(): CommunityPostDetailBinding {
        return CommunityPostDetailBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        // The same scene name and refresh lambda are reused by the warning click listener in
        // `setupListeners`, so a retry behaves like the first load.
        viewModel.loadPostDetail("community_detail", smId) {
            binding.postDetailContentContainer.refresh()
        }
        // Closes the page when the deleted tweet's id equals `smId`. If the event carries no tweet
        // and `smId` is also null, `null == null` holds and the page closes as well.
        addDispose(
            RxBus.getInstance().toObservable(TweetDeletedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val bean = it.tweet
                    if (bean?.tweetId == smId) {
                        finish()
                    }
                }
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupListeners()
        setupTitleListener()
        subscribeEvents()
    }

    override fun finish() {
        // `release` runs only when `CommentFragments` reports this activity as its host; otherwise
        // its state is left alone.
        if (CommentFragments.isHost(this)) {
            CommentFragments.release()
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful edit routes to the home link first, then finishes this page, then posts
        // `BucketRefreshEvent` so listeners reload their lists.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EDIT_TWEET) {
            DeepLinkRouter.route(this, "sm://home?channel_id=33")
            finish()
            RxBus.getInstance().post(BucketRefreshEvent())
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // A blocked post shows a toast and closes the page without being stored or bound.
        viewModel.getPostDetail().observe(this) { tweet ->
            if (tweet.isBlockRelationship) {
                ToastUtils.show(getString(ResR.string.community_post_blocked))
                finish()
            } else {
                tweetContainer = tweet
                binding.postDetailContentContainer.showContentState()
                bindPostContent(tweet)
            }
        }
        // The pair is cast without a check: `first` must be a `Boolean` and `second` a `String`,
        // or the observer throws `ClassCastException`.
        viewModel.getWarningState().observe(this) { pair ->
            val show = pair.first as Boolean
            val flag = pair.second as String
            binding.postDetailContentContainer.setContentVisible(show)
            binding.postDetailContentContainer.setWarningFlag(flag)
        }
        // A warning message always forces the content visible before the message is shown,
        // whatever the last warning state said.
        viewModel.getWarningMessage().observe(this) {
            binding.postDetailContentContainer.setContentVisible(true)
            binding.postDetailContentContainer.showWarningMessage(it)
        }
    }

    override fun eventPageName(): String {
        return "postdetail"
    }

    override fun pageId(): String {
        return "postdetail"
    }

    /**
     * Before the post loads this holds only "post_id"; see `buildPageParams`.
     */
    override fun getEventPageOpenParams(): Map<String, Any> {
        return buildPageParams()
    }

    override fun eventSourceName(): String {
        return source
    }

    override fun getCurrentPageName(): String {
        return "community_post_detail"
    }

    override fun onBackPressed() {
        // Routing to the user page happens only when the loaded post has a non-empty user id and
        // the "back_to_moment" extra parses as true. `toBoolean` accepts "true" in any letter
        // case. In every other case, including before the post loads, normal back handling runs.
        val userId = tweetContainer?.tweetBean?.userId ?: ""
        if (userId.isNotEmpty() && intent.getStringExtra("back_to_moment")?.toBoolean() == true) {
            val route = CommunityRouter.buildUserPageUrl(
                userId,
                getSourceName(),
                0,
                "Moments",
                "",
                rInfo
            )
            DeepLinkRouter.route(this, route)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * For example, `smId` "abc" with a loaded video post that has `communityInfo` gives {post_id:
     * "abc", if_connection: 1, sm_type: "video"}. Before loading, it gives only {post_id: "abc"},
     * and a null `smId` becomes "".
     */
    private fun buildPageParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>(
            "post_id" to (smId ?: "")
        )
        tweetContainer?.tweetBean?.apply {
            params["if_connection"] = if (communityInfo == null) 0 else 1
            params["sm_type"] = tweetType ?: ""
        }
        return params
    }

    private fun setupListeners() {
        binding.postDetailContentContainer.setSafeClickListener { }
        // Retrying from the warning view repeats the initial load with the same scene and refresh
        // callback.
        binding.postDetailContentContainer.setWarningClickListener {
            viewModel.loadPostDetail("community_detail", smId) { binding.postDetailContentContainer.refresh() }
        }
        // Sorting goes through the current comment fragment, and the analytics event tells the two
        // choices apart only by "tag_type".
        binding.commentSortView.setOnClickCommentSortListener(object : CommentSortListener {
            override fun onNewSortClick() {
                commentFragment?.sortByNew()
                AnalyticsTracker2.logEvent(
                    "community_postdetaily_searchtab_click",
                    buildAnalyticsParams(mapOf("tag_type" to "new"))
                )
            }

            override fun onHotSortClick() {
                commentFragment?.sortByHot()
                AnalyticsTracker2.logEvent(
                    "community_postdetaily_searchtab_click",
                    buildAnalyticsParams(mapOf("tag_type" to "hot"))
                )
            }
        })
        binding.userInfoView.setOnLogClickCallback(object : CommunityPostDetailUserInfoView.OnLogClickCallback {
            override fun onLogClick() {
                AnalyticsTracker2.logEvent(
                    "community_postdetail_communitiesusername_click",
                    buildAnalyticsParams()
                )
            }

            // Only follow actions are logged; unfollowing fires the callback but sends no event.
            override fun onFollowChanged(isFollow: Boolean, targetId: String) {
                if (isFollow) {
                    AnalyticsTracker2.logEvent(
                        "community_postdetail_follow_click",
                        buildAnalyticsParams(mapOf("target_uid" to targetId))
                    )
                }
            }
        })
        // These page and event names match the ones passed to the login prompts in
        // `showCommentInput` and `openShareDialog`.
        binding.actionBar.setupStatus(
            getDetailPageName(),
            getInteractionEventName()
        )
        // "comment_position" tells comment entry points apart: 0 for this action bar, 1 for the
        // comment hint and 2 for a `RefreshEvent`. "community_id" is -1 until the post has loaded.
        binding.actionBar.setOnClickCommunityPostOptElementListener(object : CommunityPostOptElementListener {
            override fun onCommentClick() {
                showCommentInput()
                AnalyticsTracker2.logEvent(
                    "community_postdetail_comment_click",
                    buildAnalyticsParams(
                        mapOf(
                            "comment_position" to 0L,
                            "community_id" to (tweetContainer?.tweetBean?.communityId ?: -1L)
                        )
                    )
                )
            }

            // "is_like" logs the negation of `tweet.isLiked`, so a null tweet or flag counts as
            // false and logs true.
            override fun onLikeClick(tweet: TweetBean?) {
                AnalyticsTracker2.logEvent(
                    "community_postdetail_postlike_click",
                    buildAnalyticsParams(
                        mapOf(
                            "target_uid" to tweet?.user?.userID,
                            "is_like" to !(tweet?.isLiked ?: false)
                        )
                    )
                )
            }

            // "share_source" is 1 here and 0 for the title bar share button; both open the same
            // share flow.
            override fun onShareClick() {
                openShareDialog(tweetContainer?.tweetBean)
                AnalyticsTracker2.logEvent(
                    "community_postdetail_postshare_click",
                    buildAnalyticsParams(
                        mapOf(
                            "target_uid" to tweetContainer?.tweetBean?.user?.userID,
                            "share_source" to 1
                        )
                    )
                )
            }
        })
        binding.commentHint.setOnClickCommunityPostDetailCommentHintListener(object : CommunityPostDetailCommentHintListener {
            override fun onCommentHintClick() {
                showCommentInput()
                AnalyticsTracker2.logEvent(
                    "community_postdetail_comment_click",
                    buildAnalyticsParams(
                        mapOf(
                            "comment_position" to 1L,
                            "community_id" to (tweetContainer?.tweetBean?.communityId ?: -1L)
                        )
                    )
                )
            }
        })
    }

    private fun setupTitleListener() {
        binding.titleView.setOnClickCommunityPostDetailListener(object : CommunityPostDetailTitleView.PostDetailClickListener {
            override fun onBackClick() {
                goBack()
            }

            override fun onShareClick() {
                openShareDialog(tweetContainer?.tweetBean)
                AnalyticsTracker2.logEvent(
                    "community_postdetail_postshare_click",
                    buildAnalyticsParams(
                        mapOf(
                            "target_uid" to tweetContainer?.tweetBean?.user?.userID,
                            "share_source" to 0
                        )
                    )
                )
            }

            // Before the post loads, the dialog gets a null tweet, `canEdit` false and an edit
            // count of 0.
            override fun onMoreClick() {
                CommunityOptListDialog.Launcher.show(
                    supportFragmentManager,
                    "community_detail",
                    tweetContainer?.tweetBean,
                    canEdit = tweetContainer?.canEdit ?: false,
                    editedCount = tweetContainer?.editTotalCount ?: 0
                )
                AnalyticsTracker2.logEvent(
                    "community_postdetail_more_click",
                    buildAnalyticsParams()
                )
            }

            // When the page was opened from a community, clicking the community title goes back
            // instead of opening that community again.
            override fun onCommunityClick() {
                if (source == "community") {
                    goBack()
                } else {
                    CommunityRouter.openCommunity(
                        binding.titleView.context,
                        tweetContainer?.tweetBean?.communityInfo?.cId,
                        "community_detail_title"
                    )
                }
                AnalyticsTracker2.logEvent(
                    "community_postdetail_communitiestitle_click",
                    buildAnalyticsParams()
                )
            }
        })
    }

    /**
     * Sends title back clicks through `onBackPressed`, so the "back_to_moment" routing applies to
     * them too.
     */
    private fun goBack() {
        onBackPressed()
    }

    /**
     * Does nothing until a post with a non-empty id has loaded. It then asks for login with the
     * COMMENT scene and, only after a successful login, builds the input dialog; when
     * `createInputCommentDialog` returns null nothing is shown.
     */
    private fun showCommentInput() {
        val tweetBean = tweetContainer?.tweetBean ?: return
        val commentId = tweetBean.tweetId
        if (commentId.isNullOrEmpty()) {
            return
        }
        ShareDialogHelper.loginForComment(
            this,
            inputComment = false,
            LoginScene.COMMENT,
            getInteractionEventName(),
            detailPageName = getDetailPageName(),
            callback = { _, login ->
                if (login) {
                    CommentFragments.createInputCommentDialog(
                        commentId,
                        tweetBean.tweetType,
                        tweetBean.tweetType,
                        tweetBean.userId,
                        "[]",
                        false,
                        null,
                        "detailspage",
                        AppSettings.getCommentInputConfig()
                    )?.let { dialog ->
                        dialog.safeShow(
                            supportFragmentManager,
                            "InputCommentDialogFragment"
                        )
                    }
                }
            }
        )
    }

    private fun getDetailPageName(): String {
        return "communitypost_detail_page"
    }

    private fun getInteractionEventName(): String {
        return "interaction_button_click"
    }

    /**
     * The sort view is updated before the null check, so it shows the requested sort even when no
     * comment list is built.
     */
    private fun setupCommentSection(tweet: TweetBean?, sortType: Int) {
        binding.commentSortView.setSortType(sortType)
        if (tweet == null) {
            return
        }
        // Falls back from the tweet's own id to `smId` and then to "".
        val tweetId = tweet.tweetId ?: smId ?: ""
        val tweetType = tweet.tweetType
        val source = getSourceName()
        val grade = tweet.grade
        val isPublic = tweet.isPublic
        val userId = tweet.userId
        val fragment = CommentFragments.createCommentListFragment(
            tweetId,
            tweetType,
            source,
            grade,
            isPublic,
            null,
            userId,
            sortType
        )
        if (fragment != null) {
            // If the created fragment is not a `CommentListFragment`, it is still placed in the
            // container, but `commentFragment` becomes null and sort clicks do nothing.
            commentFragment = fragment as? CommentListFragment
            val transaction = supportFragmentManager.beginTransaction()
            // `replace` swaps out any list added by an earlier bind, so each delivered post gets a
            // fresh comment list.
            transaction.replace(R.id.post_detail_comment_container, fragment)
            transaction.commit()
        }
    }

    /**
     * Runs for every non-blocked post the view model emits. Each call rebinds every section,
     * resets the comment list to sort type 1 and, if requested, schedules the scroll again.
     */
    private fun bindPostContent(bean: TweetContainerBean?) {
        val tweet = bean?.tweetBean

        binding.titleView.setTitleData(tweet?.communityInfo?.title)

        // User Info
        binding.userInfoView.setLoginInfo(getDetailPageName(), getInteractionEventName())
        // The user view hands back its subscriptions through this lambda so they are disposed with
        // the page.
        binding.userInfoView.bind(
            tweet?.user,
            tweet?.createTime ?: 0L,
            true
        ) { dispose ->
            addDispose(dispose)
        }

        // Title & Text
        binding.postInfoView.bindPostInfo(
            postTitle = tweet?.postTitle,
            addText = tweet?.text ?: "",
            maxRows = communityConfig?.postMaxRowNum,
            onFullClick = { isTitle: Boolean ->
                if (!isTitle) {
                    // A full-text click on the body logs "click_mode" 0, while a click on the
                    // title only expands the app bar. Plain text clicks log 5, the extra info view
                    // logs 3, videos log 2 and images log 1.
                    AnalyticsTracker2.logEvent(
                        "community_postdetail_post_click",
                        buildAnalyticsParams(mapOf("click_mode" to 0))
                    )
                }
                if (isTitle) {
                    binding.appBar.setExpanded(true)
                }
            },
            onClick = { _: String ->
                AnalyticsTracker2.logEvent(
                    "community_postdetail_post_click",
                    buildAnalyticsParams(mapOf("click_mode" to 5))
                )
            }
        )

        // Media Content
        bindMedia(tweet)

        // Social Info
        if (source == "community") {
            // Hidden only when the page was opened from a community; otherwise the view gets the
            // post's community info, which may be null.
            binding.postDetailSocialInfoView.visibility = View.GONE
        } else {
            binding.postDetailSocialInfoView.setData(tweet?.communityInfo)
        }

        // Extra post info
        binding.postDetailExtraInfoView.bindTweet(tweet) {
            AnalyticsTracker2.logEvent(
                "community_postdetail_post_click",
                buildAnalyticsParams(mapOf("click_mode" to 3))
            )
        }

        // Modified Time
        if ((bean?.updatedOn ?: 0L) > 0) {
            binding.tvModifiedTime.visibility = View.VISIBLE
            binding.tvModifiedTime.text = ResourceUtils.getString(
                ResR.string.community_post_edited_time,
                DateUtil.getFormat("yyyy-MM-dd").format(Date((bean?.updatedOn ?: 0L) * 1000))
            )
        } else {
            binding.tvModifiedTime.visibility = View.GONE
        }

        // Action Bar
        binding.actionBar.setTweet(tweet, true) { disposable ->
            addDispose(disposable)
        }

        // The count shown here is later adjusted by the comment added and comment deleted
        // subscriptions, not by reloading.
        binding.commentSortView.setCommentCount(tweet?.commentNum, false)
        setupCommentSection(tweet, 1)

        // Scroll to the comments when the caller asked for it
        if (scrollToComment) {
            // The scroll is posted to the app bar with a 500 ms delay rather than run at once.
            binding.appBar.postDelayed({
                binding.appBar.scrollToComment(false, true)
            }, 500)
        }
    }

    /**
     * Only "image" and "video" posts touch the media views; other types leave them as they are.
     */
    private fun bindMedia(tweet: TweetBean?) {
        if (tweet == null) {
            return
        }
        when (tweet.tweetType) {
            "image" -> {
                val images = tweet.images ?: emptyList()
                // An empty or null image list leaves the media views unchanged, but the click
                // listener below is still attached.
                if (images.isNotEmpty()) {
                    binding.postDetailMediaContainer.visibility = View.VISIBLE
                    binding.postDetailMediaImages.visibility = View.VISIBLE
                    binding.postDetailMediaImages.setData(images)
                }
                binding.postDetailMediaImages.setOnItemClickListener(
                    ImageGridClickListener(tweet, this)
                )
            }

            "video" -> {
                // Video posts always show the media container, whatever the bound video view
                // decides to display.
                binding.postDetailMediaContainer.visibility = View.VISIBLE
                binding.postDetailVideo.bindVideo(tweet) {
                    AnalyticsTracker2.logEvent(
                        "community_postdetail_post_click",
                        buildAnalyticsParams(mapOf("click_mode" to 2))
                    )
                }
            }
        }
    }

    /**
     * Starts from the page params, adds the source name and the caller's extra map, and then, once
     * a post has loaded, adds the post details. For example, a joined community with role id 2
     * gives "type" 2, while a post in a community not joined, or with no role, gives -1. Before
     * loading, only page params, source and extras are included.
     */
    fun buildAnalyticsParams(extraMap: Map<String, Any?>? = null): EventBuilder {
        return EventBuilder().apply {
            addParams(buildPageParams())
            addString("event_source_name", source)
            addParams(extraMap)
            val tweet = tweetContainer?.tweetBean
            if (tweet != null) {
                if (tweet.communityInfo?.isJoin == true) {
                    addInt(
                        "type",
                        tweet.communityInfo?.communityRole?.roleId ?: -1
                    )
                } else {
                    addInt("type", -1)
                }
                addString("sm_type", tweet.tweetType)
                // "is_link" and "is_duet" are sent as "1"/"0" strings rather than booleans.
                addString("is_link", if (TweetLinkChecker.isLinkTweet(tweet)) "1" else "0")
                addString(
                    "is_duet",
                    if (tweet.recoding?.recording?.isCollab == true) "1" else "0"
                )
                // This is the activity's "r_info" extra, not the post's own `rInfo` field that
                // `buildTrendLog` uses.
                addString("r_info", rInfo)
            }
        }
    }

    // region Utils & Inner Classes

    /** Image Grid Click Helper */
    class ImageGridClickListener(val bean: TweetBean, val activity: CommunityPostDetailActivity) : GridElement.ItemClickListener {
        /**
         * Image URLs are taken from the post, with null or empty ones dropped, and the clicked
         * position is passed on as given.
         */
        override fun onInterceptItemClick(itemView: View, position: Int): Boolean {
            val list = bean.images?.map { it.url ?: "" }?.filter { it.isNotEmpty() }
            ImageViewerLauncher.open(
                itemView.context,
                position,
                list,
                bean.user?.stageName,
                bean
            )
            // Logs through the owning activity so the event carries the same page and post
            // parameters as the other clicks.
            AnalyticsTracker2.logEvent(
                "community_postdetail_post_click",
                activity.buildAnalyticsParams(mapOf("click_mode" to 1))
            )
            return true
        }
    }

    /**
     * Ignores clicks before a post has loaded. Otherwise it asks for login with the SHARE scene
     * and continues to `shareOrOpenTweet` only after a successful login.
     */
    private fun openShareDialog(tweetBean: TweetBean?) {
        if (tweetBean == null) {
            return
        }
        ShareDialogHelper.loginForComment(
            this@CommunityPostDetailActivity,
            inputComment = false,
            LoginScene.SHARE,
            getInteractionEventName(),
            detailPageName = getDetailPageName(),
            callback = { _, login ->
                if (login) {
                    this@CommunityPostDetailActivity.shareOrOpenTweet(tweetBean)
                }
            }
        )
    }

    private fun shareOrOpenTweet(tweetBean: TweetBean) {
        // Posts that are neither "image" nor "text" must first be converted through
        // `ShareBeanConverter` behind a loading dialog; image and text posts go straight to
        // `openTweetActions`.
        if (tweetBean.tweetType != "image" && tweetBean.tweetType != "text") {
            val loadingDialog = LoadingDialog(this)
            loadingDialog.show(false)
            val tweetId = tweetBean.tweetId ?: ""
            val tweetType = tweetBean.tweetType
            val user = tweetBean.user
            val disposable = ShareBeanConverter.convertShareBean(
                tweetId, // 分享id
                tweetType, // 分享类型
                user?.stageName,
                object : ShareBeanConverter.OnShareResult { // 转成成功并获取到分享成功的回调
                    override fun onShareResult(canShare: Boolean) {
                        loadingDialog.dismiss()
                        // The cover share sheet is shown only when conversion allows sharing and
                        // the activity is still alive, since the result can arrive after the page
                        // has closed.
                        if (canShare && this@CommunityPostDetailActivity.isActivityAlive()) {
                            ShareHelper.showShareWithCover(
                                this@CommunityPostDetailActivity.supportFragmentManager,
                                tweetId,
                                tweetBean,
                                false,
                                canForwardVideo = true,
                                trendLogBean = buildTrendLog(tweetBean),
                                listener = null,
                                source = "cover_detail"
                            )
                        }
                    }
                },
                object : ShareBeanConverter.OnShareError {
                    override fun onShareError(error: String) {
                        ToastUtils.show(error)
                    }
                }
            )

            // Registering the conversion's disposable ties the pending request to this page's
            // lifetime.
            addDispose(disposable.disposable)
        } else {
            openTweetActions(false, tweetBean)
        }
    }

    private fun openTweetActions(isClickMore: Boolean, tweetBean: TweetBean) {
        // Any tweet type beginning with "record" gets the recording share sheet; all others get
        // the general tweet share sheet.
        if (tweetBean.tweetType?.startsWith("record") == true) {
            ShareHelper.showRecordingShare(
                supportFragmentManager,
                tweetBean,
                getCurrentPageName(),
                buildTrendLog(tweetBean)
            )
        } else {
            ShareHelper.showTweetShare(
                supportFragmentManager,
                tweetBean,
                getCurrentPageName(),
                true,
                null,
                isClickMore
            )
        }
    }

    /**
     * Both page fields use `pageId()`, so they are "postdetail". The third value is always "0",
     * and grade and `rInfo` come from the tweet itself.
     */
    private fun buildTrendLog(tweetBean: TweetBean): TweetTrendLogBean {
        return TweetTrendLogBean(
            pageId(),
            pageId(),
            "0",
            tweetBean.grade,
            tweetBean.rInfo,
            null
        )
    }

    /**
     * `runCatching` turns malformed JSON into null instead of an exception during lazy
     * initialisation.
     */
    private fun loadCommunityConfig(): CommunityConfigBean? {
        val json = UserStore.getCommunityConfig()
        return runCatching {
            Gsons.getGson().fromJson(json, CommunityConfigBean::class.java)
        }.getOrNull()
    }

    /**
     * All three subscriptions deliver on the main thread. The two count handlers ignore events
     * until a post has loaded and only react to events whose tweet id matches it.
     */
    private fun subscribeEvents() {
        addDispose(
            RxBus.getInstance().toObservable(CommentAddedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val tweet = tweetContainer?.tweetBean
                    if (tweet != null && tweet.tweetId == it.comment?.tweetId) {
                        // Changes the shared tweet object in place, so later binds of this same
                        // object see the new count. For example, 5 becomes 6.
                        tweet.commentNum = tweet.commentNum + 1
                        binding.actionBar.setCommentNum(tweet.commentNum)
                        binding.commentSortView.setCommentCount(tweet.commentNum, false)
                    }
                }
        )
        addDispose(
            RxBus.getInstance().toObservable(CommentDeleteEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val tweet = tweetContainer?.tweetBean
                    if (tweet != null && tweet.tweetId == it.tweetId) {
                        // Subtracts the whole `deleteCount`, so deleting a comment with replies
                        // can lower the count by more than one. For example, 6 minus 3 gives 3.
                        tweet.commentNum = tweet.commentNum - it.deleteCount
                        binding.actionBar.setCommentNum(tweet.commentNum)
                        binding.commentSortView.setCommentCount(tweet.commentNum, false)
                    }
                }
        )
        addDispose(
            RxBus.getInstance().toObservable(RefreshEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A `RefreshEvent` opens comment input the same way the comment buttons do and
                    // logs "comment_position" 2.
                    showCommentInput()
                    AnalyticsTracker2.logEvent(
                        "community_postdetail_comment_click",
                        buildAnalyticsParams(
                            mapOf(
                                "comment_position" to 2L,
                                "community_id" to (tweetContainer?.tweetBean?.communityId ?: -1L)
                            )
                        )
                    )
                }
        )
    }

    private fun readSource(): String {
        return intent?.getStringExtra("source") ?: "other"
    }

    private fun readSmId(): String? {
        return intent?.getStringExtra("sm_id")
    }

    private fun readRInfo(): String? {
        return intent?.getStringExtra("r_info")
    }

    /**
     * Accepts a `Boolean`, or a `String` parsed strictly, so only exact "true" gives true and
     * "TRUE" or "yes" give false. A missing extra or any other type also gives false.
     */
    private fun readScrollToComment(): Boolean {
        // Values of an unexpected type are reported here and otherwise ignored
        val onTypeError: (String) -> Unit = { _ -> }
        val extras = intent?.extras
        return when (val obj = extras?.get("scroll_to_comment")) {
            null -> false
            is Boolean -> obj
            is String -> {
                obj.toBooleanStrictOrNull() ?: false
            }

            else -> {
                onTypeError("Error origin type: " + obj.javaClass.name)
                false
            }
        }
    }

    companion object {
        /**
         * Only a `RESULT_OK` with this request code triggers the home routing in
         * `onActivityResult`.
         */
        const val REQUEST_CODE_EDIT_TWEET = 1001
    }

}
