/*
 * Shows one playlist's detail screen: a header with the cover, a blurred background copy of it,
 * name, author, description and play, like, comment and share counts, and below it the playlist's
 * recordings. A presenter owns the data. onCreate hands it the intent, wires the views and bus
 * subscriptions, then asks it to load, and the presenter answers through showPlayListDetail and
 * showRecordings. Clicks are either sent back to the presenter (like, collect, follow, delete,
 * make public, sort) or open other screens and dialogs. Playback starts from the same adapter
 * items, either for a single tapped item or for "play all". Bus events trigger a full reload or
 * just a redraw of the list.
 */
package com.lorrenia.quasato.playlist

import account.UserAccountManager
import actionevent.ActionEventFactory
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playlist.PlaylistRecordingAdapter
import app.session.UserManager
import app.session.UserPrefs
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import androidx.appcompat.app.AlertDialog as SMAlertDialog
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.playlist.comment.PlayListContentCommentFragment
import com.lorrenia.quasato.playlist.fragment.PlayListsAddRecordingDialogFragment
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.playlist.presenter.PlayListDetailPresenter
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ui.SMShareDialogFragment
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.youtube.YoutubePublishActivity
import com.lorrenia.quasato.youtube.YoutubeSyncHistoryActivity
import deeplink.DeeplinkChecker
import imageloader.ImageLoader
import blur.BlurTransform
import playback.PlaybackRegistry
import playercore.PlayListAddedEvent
import playercore.PlayListRemovedEvent
import playercore.PlayListUpdatedEvent
import playercore.PlayQueueConfig
import playercore.PlayStateEvent
import playercore.SongChangedEvent
import playercore.SongOrderChangedEvent
import playing.PlayingHelper
import playlistaction.PlayListActionHandler
import playlistevent.PlaylistActivityResultEvent
import playlistevent.PlaylistRefreshEvent
import playlistevent.PlaylistReloadEvent
import playlistmvp.PlayListDetailMvpPresenter
import playlistmvp.PlayListDetailMvpView
import rxbus.RxBus
import rxschedulers.RxSchedulers
import kotlin.text.toIntOrNull
import kotlin.text.toLongOrNull

/**
 * Acts as the presenter's view, as the app bar's scroll listener that fades the top bar, and as
 * the playlist action handler. It is registered with PlaybackRegistry only while started.
 */
class PlayListDetailActivity : MVPActivity<PlayListDetailMvpPresenter, PlayListDetailMvpView>(), PlayListDetailMvpView, AppBarLayout.OnOffsetChangedListener, PlayListActionHandler {
    
    /**
     * All views are bound lazily by id, so they resolve against the layout set in onCreate and
     * must not be touched before setContentView runs.
     */
    private val songListDetailCover by bindView<ImageView>(R.id.iv_cover_song_list_detail_cover)
    private val songListDetailBg by bindView<ImageView>(R.id.iv_cover_bg_activity_song_list_detail)
    private val mBack by bindView<ImageView>(R.id.iv_back_activity_sing_song_detail_new)
    private val ivMore by bindView<ImageView>(R.id.iv_search_song_list_detail_more)
    private val ivCollect by bindView<ImageView>(R.id.iv_search_song_list_detail_collect)
    private val ivPlaylistLike by bindView<ImageView>(R.id.iv_playlist_like)
    private val tvTitle by bindView<TextView>(R.id.atv_title_activity_sing_song_detail)
    private val tvSongListName by bindView<TextView>(R.id.atv_title_song_list_detail)
    private val ivAuthorFollow by bindView<ImageView>(R.id.iv_author_follow)
    private val tvSongListAuthor by bindView<TextView>(R.id.tv_song_list_author)
    private val tvSongListDesc by bindView<TextView>(R.id.tv_song_list_desc)
    private val tvPlayNum by bindView<TextView>(R.id.tv_play_num)
    private val tvPlaylistLikeNum by bindView<TextView>(R.id.tv_playlist_like)
    private val tvPlaylistCommentNum by bindView<TextView>(R.id.tv_playlist_comment)
    private val tvPlaylistShareNum by bindView<TextView>(R.id.tv_playlist_share)
    private val lytTopbar by bindView<CollapsingToolbarLayout>(R.id.ctl_activity_song_list_detail)
    private val lytTitle by bindView<TranslucentTopBar>(R.id.ttb_activity_sing_song_detail_new)
    private val lytHeader by bindView<AppBarLayout>(R.id.abl_activity_song_list_detail)
    private val optPlayListContainer by bindView<View>(R.id.opt_play_list_container)
    private val llLike by bindView<LinearLayout>(R.id.ll_like)
    private val llComment by bindView<LinearLayout>(R.id.ll_comment)
    private val llShare by bindView<LinearLayout>(R.id.ll_share)
    private val playAllEmpty by bindView<View>(R.id.ll_play_all)
    private val ivYoutubeSyncHistory by bindView<ImageView>(R.id.iv_youtube_sync_history)
    private val ivYoutubeSync by bindView<ImageView>(R.id.iv_youtube_sync)
    private val ivAddSong by bindView<ImageView>(R.id.iv_add_song)
    private val tvPlayBtnDesc by bindView<TextView>(R.id.tv_play_btn_desc)
    private val tvPlayCoverNum by bindView<TextView>(R.id.tv_play_cover_num)
    
    private val rvSongListRecordings by bindView<RecyclerView>(R.id.rv_song_list_recording)
    
    private val evSongListEmptyView by bindView<EmptyView>(R.id.ev_song_list_empty)
    
    /**
     * Lazily created on the first showLoading or hideLoading call, so both calls act on one shared
     * instance.
     */
    val loadingView by lazy {
        LoadingView2(this)
    }
    
    /**
     * The cover URL that was last loaded into both header images. showPlayListDetail compares
     * against it so that repeated detail updates do not reload identical images.
     */
    private var lastCoverUrl: String? = null
    /**
     * Holds the rows shown in rvSongListRecordings. Playback, the sort screen and "play all" all
     * read the rows back from adapter.items and keep only those that are TweetContainerBean.
     */
    private val adapter = LegoAdapter()

    /**
     * Read once from the intent, after onCreate has converted a deep-link string value into an
     * Int. It defaults to 0, and when it equals FROM_AUTO_SHOW_COMMENT, every showPlayListDetail
     * call opens the comment panel.
     */
    private val autoShowComment by lazy {
        intent.getIntExtra(EXTRA_AUTO_SHOW_COMENT, 0)
    }
    
    /**
     * Height passed to the comment fragment. It stays 0 until computeCommentOffset measures it,
     * and after that it is fixed.
     */
    private var commentOffset: Int = 0
    /**
     * Set from the intent in onCreate and cleared after the first non-empty list has started
     * playing, so reloads do not start playback again.
     */
    private var autoPlay: Boolean = false
    /**
     * Called by the MVP base class to create the presenter that this activity drives.
     */
    override fun createPresenter(): PlayListDetailMvpPresenter {
        return PlayListDetailPresenter()
    }
    
    /**
     * Read lazily, so the deep-link conversion in onCreate must run first. A String extra under
     * this key would make getLongExtra return the 0 default.
     */
    private val playListId by lazy {
        intent.getLongExtra(KEY_PLAYLIST_ID, 0L)
    }

    /**
     * Builds a fresh map on each read, so callers can add keys such as "result" or "sm_id" without
     * those keys leaking into later events. The id comes from the presenter's text form, not from
     * the intent Long.
     */
    val logParams: MutableMap<String, Any>
        get() {
            val params = LinkedHashMap<String, Any>()
            params[KEY_PLAYLIST_ID] = presenter.playListIdText
            return params
        }

    /**
     * Confirmation before making a private playlist public. Only the positive button calls the
     * presenter, and the result comes back through onSetPublicSuccess or onSetPublicFailed.
     */
    private fun showMakePublicDialog() {
        val tip = ResourceUtils.getString(R.string.playlist_list_make_public_tip)
        SMAlertDialog.Builder(this@PlayListDetailActivity)
                .setMessage(tip)
                .setPositiveButton(ResourceUtils.getString(R.string.DONE), DialogInterface.OnClickListener { d, which ->
                    presenter.makePublic()
                })
                .setNegativeButton(ResourceUtils.getString(R.string.Cancel), DialogInterface.OnClickListener { d, _ ->
                    d.dismiss()
                })
                .show()
    }


    /**
     * Presenter callback after a successful make-public request. It only records the outcome; the
     * screen itself is refreshed elsewhere, if at all.
     */
    override fun onSetPublicSuccess() {
        val params = logParams
        params["result"] = "success"
        AnalyticsTracker.getInstance().track(pageName, "playlistmanage_set_public", sourceName, params)
    }

    override fun onSetPublicFailed() {
        val params = logParams
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(pageName, "playlistmanage_set_public", sourceName, params)
    }
    
    /**
     * Once the playlist is deleted there is nothing left to show, so after logging the screen
     * closes itself.
     */
    override fun onDeleteSuccess() {
        val params = logParams
        params["result"] = "success"
        AnalyticsTracker.getInstance().track(pageName, "playlistmanage_delete_playlist", sourceName, params)
        finish()
    }

    /**
     * On failure the screen stays open; only the failed outcome is logged.
     */
    override fun onDeleteFailed() {
        val params = logParams
        params["result"] = "failed"
        AnalyticsTracker.getInstance().track(pageName, "playlistmanage_delete_playlist", sourceName, params)
    }

    /**
     * Gives the base activity the same playlist-id parameters for its page-open event.
     */
    override fun getOpenExtraParams(): Map<String, Any>? {
        return logParams
    }

    
    /**
     * Redraws every row without changing the data. The playback and playlist bus events use it so
     * rows can reflect the current player state.
     */
    private fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }
    
    /**
     * Logs two exposures when the sync buttons are made visible. It is called only from the author
     * branch of showPlayListDetail.
     */
    private fun trackYoutubeSync() {
        AnalyticsTracker.getInstance().trackExposure(pageName, "sync_youtube_via_link", sourceName, logParams)
        AnalyticsTracker.getInstance().trackExposure(pageName, "sync_youtube_list", sourceName, logParams)
    }
    
    /**
     * Per-item menu for a recording. The tapped entry is matched by comparing its label with the
     * same string resources, so the two when branches must use exactly the labels placed in
     * actions.
     */
    private fun showItemMenu(bean: TweetBean) {
        val actions = arrayOf(ResourceUtils.getString(R.string.playlist_favorites), ResourceUtils.getString(R.string.detail_action_content_share))
        val dialog = SMAlertDialog.Builder(this).setItems(actions) { _, which ->
            val action = actions[which]
            when (action) {
                ResourceUtils.getString(R.string.playlist_favorites) -> {
                    // Adding to a playlist needs a logged-in user. The guard's result is observed
                    // on the main thread because it opens a dialog fragment, and a false result
                    // does nothing.
                    LoginGuard(this).checkLogin(false).observeOn(RxSchedulers.mainThread()).subscribe { success ->
                        if (success) {
                            val fm = supportFragmentManager
                            if (fm != null) {
                                val p = logParams
                                // Missing ids are logged and passed as empty strings rather than
                                // null.
                                p["sm_id"] = bean.tweetId ?: ""
                                p["recording_id"] = bean.recoding?.recording?.id ?: ""
                                AnalyticsTracker.getInstance().track(pageName, "favorite_to_playlist", sourceName, p)
                                PlayListsAddRecordingDialogFragment.Factory.newInstance(
                                    bean.tweetId ?: "",
                                    pageName,
                                    sourceName,
                                    bean.recoding?.recording?.id
                                ).safeShow(fm, "add_playlist")
                            }
                        }
                    }
                }
                ResourceUtils.getString(R.string.detail_action_content_share) -> {
                    AnalyticsTracker.getInstance().track(pageName, "share_playlist_btn", sourceName, logParams)
                    this.shareTweet(bean)
                }
                else -> {
                }
            }
        }.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
    
    /**
     * Opens the shared share dialog for a single tweet. The literal flags and nulls are passed
     * exactly as given and are not explained here.
     */
    private fun shareTweet(bean: TweetBean) {
        val fm = supportFragmentManager
        if (fm != null) {
            ShareDialogHelper.showSmShareDialog(fm, bean.tweetId ?: "", bean, false, true, false, null, null, false)
        }
    }

    /**
     * Renders the header from the model the presenter loaded. It may run many times, after each
     * refresh, reload or edit result, so every branch sets each view's state explicitly instead of
     * relying on earlier values.
     */
    override fun showPlayListDetail(playListDetail: PlayListDetailModel) {
        // The images reload unless the old and new URLs are both non-empty and equal. For example,
        // null followed by "a.jpg" loads, "a.jpg" followed by "a.jpg" skips, and an empty new
        // cover always reloads, which falls through to the placeholder.
        if (TextUtils.isEmpty(lastCoverUrl) || TextUtils.isEmpty(playListDetail.cover) || lastCoverUrl != playListDetail.cover) {
            ImageLoader.with(this)
                    .load(playListDetail.cover)
                    .placeholder(R.drawable.song_place_holder)
                    .error(R.drawable.song_place_holder)
                    .into(songListDetailCover)
            
            // The same cover is loaded again with a blur transform to serve as the header
            // background. Both images share the placeholder and error drawables.
            ImageLoader.with(this)
                    .load(playListDetail.cover)
                    .transform(BlurTransform(50, 3))
                    .placeholder(R.drawable.song_place_holder)
                    .error(R.drawable.song_place_holder)
                    .into(songListDetailBg)
            
            lastCoverUrl = playListDetail.cover
        }
        
        tvTitle.text = playListDetail.name
        tvSongListName.text = playListDetail.name
        tvSongListAuthor.text = playListDetail.author?.stageName ?: ""
        // An empty description shows a prompt to the author and a neutral "empty" text to everyone
        // else. The click handler on the same view uses the same rule to choose between edit and
        // info screens.
        if (playListDetail.desc.isNullOrEmpty()) {
            if (presenter.isAuthor) {
                tvSongListDesc.text = ResourceUtils.getString(R.string.playlist_input_add_content)
            } else {
                tvSongListDesc.text = ResourceUtils.getString(R.string.playlist_desc_empty)
            }
        } else {
            tvSongListDesc.text = playListDetail.desc
        }

        // Aligns the description text with the layout direction, right-aligned in RTL locales.
        tvSongListDesc.gravity = if (ResourceUtils.isRtl()) Gravity.RIGHT else Gravity.LEFT

        // Zero or negative totals show "0" in the same format string instead of a formatted
        // number. For example, 1234 goes through formatNumber while -1 shows "0".
        tvPlayNum.text = if (playListDetail.playTotal > 0) ResourceUtils.getString(R.string.trending_tweet_plays, formatNumber(playListDetail.playTotal)) else ResourceUtils.getString(R.string.trending_tweet_plays, "0")
        if (playListDetail.songTotal > 0) {
            tvPlayCoverNum.text = ResourceUtils.getString(R.string.playlist_item_songs_count, formatNumber(playListDetail.songTotal))
        } else {
            tvPlayCoverNum.text = ResourceUtils.getString(R.string.playlist_item_songs_count, "0")
        }
        // Authors never see the collect button. Only normal playlists give them the more menu,
        // add-song and (when the preference allows) the YouTube sync buttons.
        if (presenter.isAuthor) {
            ivCollect.visibility = View.GONE
            if (playListDetail.isNormalPlayList()) {
                ivMore.visibility = View.VISIBLE
                ivAddSong.visibility = View.VISIBLE
                if (UserPrefs.getSupportYoutubePublish2()) {
                    ivYoutubeSyncHistory.visibility = View.VISIBLE
                    ivYoutubeSync.visibility = View.VISIBLE
                    this.trackYoutubeSync()
                }
            } else {
                ivMore.visibility = View.GONE
                ivAddSong.visibility = View.GONE
            }
        } else {
            ivYoutubeSyncHistory.visibility = View.GONE
            ivYoutubeSync.visibility = View.GONE
            ivAddSong.visibility = View.GONE
            ivMore.visibility = View.GONE
            // Visitors cannot collect the "my covers" or "my likes" playlists. A null isCollect is
            // treated as not collected.
            ivCollect.visibility = if (playListDetail.isMyCoversPlayList() || playListDetail.isMyLikesPlayList()) View.GONE else View.VISIBLE
            this.updateCollectState(playListDetail.isCollect ?: false)
        }
        
        
        // Like state and the comment and share counts are redrawn on every detail update. A zero
        // count shows the action's label in place of a number.
        this.updateLikeState(playListDetail)
        
        updateCommentCount(playListDetail.commentNum)

        if (playListDetail.shareNum > 0) {
            tvPlaylistShareNum.text = formatNumber(playListDetail.shareNum)
        } else {
            tvPlaylistShareNum.text = ResourceUtils.getString(R.string.detail_action_content_share)
        }

        // The follow button is shown only for authors not yet followed who are not the current user
        val canFollow = !(playListDetail.author?.isFollowed ?: false) && playListDetail.author?.userID != UserManager.getUserId()

        ivAuthorFollow.visibility = if (canFollow) View.VISIBLE else View.GONE

        // Measured here, once the header has content. computeCommentOffset only measures while the
        // offset is still 0 or less, so later calls keep the first value.
        computeCommentOffset()

        // The flag comes from the launch intent and is never cleared, so every detail update made
        // while it equals 1 opens the comment panel again.
        if (autoShowComment == FROM_AUTO_SHOW_COMMENT) {
            showCommentFragment(playListDetail.playListId, playListDetail.author?.userID, playListDetail.commentNum)
        }
    }

    /**
     * Also called directly by the presenter after a like toggle, so it reads only the like fields
     * of the model.
     */
    override fun updateLikeState(playListDetail: PlayListDetailModel) {
        //update like
        if (playListDetail.isLike) {
            ivPlaylistLike.setImageResource(R.drawable.ic_playlist_like)
        } else {
            ivPlaylistLike.setImageResource(R.drawable.ic_playlist_like_empty)
        }

        if (playListDetail.likeNum > 0) {
            tvPlaylistLikeNum.text = formatNumber(playListDetail.likeNum)
        } else {
            tvPlaylistLikeNum.text = ResourceUtils.getString(R.string.detail_action_content_like)
        }
    }

    /**
     * verticalOffset is 0 when the header is fully expanded and becomes more negative as it
     * collapses. Dividing by the collapsible range gives the top bar's opacity. For example, with
     * height 600 and minimum height 200, an offset of -300 gives 0.75, which is at least 0.7, so
     * the dark status bar, dark title and dark icons are used, while -100 gives 0.25 and keeps the
     * white style.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val alpha = verticalOffset * 1f / (lytTopbar.height - lytTopbar.minimumHeight)
        lytTitle.alpha = kotlin.math.abs(alpha)
        if (kotlin.math.abs(alpha) < 0.7) {
            setStatusBarStyle(true)
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.white))
            mBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_arrow_back_white_left))
            ivMore.setColorFilter(ResourceUtils.getColor(R.color.white))
        } else if (kotlin.math.abs(alpha) >= 0.7) {
            setStatusBarStyle(false)
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.common_text_color_333))
            mBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_back_black))
            ivMore.setColorFilter(ResourceUtils.getColor(R.color.common_play_status_bar_dark))
        }
    }

    /**
     * Swaps only the icon. The collected state itself lives in the presenter's model.
     */
    override fun updateCollectState(isCollect: Boolean) {
        if (isCollect) {
            ivCollect.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_collect_read))
        } else {
            ivCollect.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_collect_white))
        }
    }
    
    override fun hideLoading() {
        loadingView.hide()
    }
    
    override fun showLoading() {
        loadingView.show()
    }
    
    /**
     * Only sets the empty view's text. Whether the empty view is visible is decided separately by
     * updateEmptyState.
     */
    override fun showError(message: String) {
        evSongListEmptyView.setMessage(message)
    }

    override fun hideComment() {
        hideCommentFragment()
    }
    
    /**
     * Replaces the list contents, then toggles between the list and the empty view. After that it
     * may start playback if the launch intent requested it.
     */
    override fun showRecordings(songTweetBeanList: List<TweetContainerBean>) {
        adapter.submitItems(songTweetBeanList)
        updateEmptyState(songTweetBeanList.isEmpty())
        this.autoPlayFirst(songTweetBeanList)
    }

    override fun onCommentCountChanged(num: Int) {
        updateCommentCount(num)
    }

    /**
     * Shared by the detail render and the presenter's count-change callback, so both apply the
     * same zero-shows-label rule.
     */
    private fun updateCommentCount(num: Int) {
        if (num > 0) {
            tvPlaylistCommentNum.text = formatNumber(num)
        } else {
            tvPlaylistCommentNum.text = ResourceUtils.getString(R.string.detail_action_content_comment)
        }
    }
    
    /**
     * Deletion only happens after the positive button. The outcome arrives through
     * onDeleteSuccess, which closes the screen, or onDeleteFailed.
     */
    private fun showDeleteDialog() {
        val msgDelete = ResourceUtils.getString(R.string.playlist_list_delete_tip)
        SMAlertDialog.Builder(this)
                .setMessage(msgDelete)
                .setPositiveButton(ResourceUtils.getString(R.string.dialog_delete), DialogInterface.OnClickListener { d, which ->
                    presenter.deletePlayLists()
                })
                .setNegativeButton(ResourceUtils.getString(R.string.Cancel), DialogInterface.OnClickListener { d, _ ->
                    d.dismiss()
                })
                .show()
    }


    
    /**
     * Any OK result is first broadcast on the bus, whatever the request code, so other listeners
     * hear about it before this screen handles its own codes. Cancelled results are ignored
     * entirely.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        RxBus.getDefault().post(PlaylistActivityResultEvent())
        when (requestCode) {
        
            // The edit screen returns the updated model. It is bound into the presenter right away
            // and then reloaded from the source, and nothing happens if the extra is missing.
            REQUEST_CODE_EDIT_INFO -> {
                if (data != null) {
                    val detailModel = data.getParcelableExtra<PlayListDetailModel>(EXTRA_PLAYLIST_INFO)
                    if (detailModel != null) {
                        presenter.bindPlayListDetail(detailModel)
                        presenter.loadPlayListDetail()
                    }
                }
            }
            // The manager screen returns the new order as a list of ids. An absent or empty list
            // leaves the order unchanged.
            REQUEST_CODE_EDIT_ORDER -> {
                val sortedIds = data?.getStringArrayListExtra("playlist_sort_ids")
                if (!sortedIds.isNullOrEmpty()) {
                    presenter.sortRecordings(sortedIds)
                }
            }
            else -> {
            }
        }
        
    }
    
    /**
     * When the comment panel is showing, back hides it instead of leaving the screen. The fragment
     * is looked up by the same class-name tag that showCommentFragment uses.
     */
    override fun onBackPressed() {
        val commentFragment = supportFragmentManager.findFragmentByTag(PlayListContentCommentFragment::class.java.name)
        if (commentFragment != null && commentFragment.isVisible) {
            hideCommentFragment()
        } else {
            super.onBackPressed()
        }
    }
    
    /**
     * The order matters: the layout must exist before the bound views are used, the extras must be
     * normalised before anything reads them, and the bus subscriptions must be in place before the
     * first load is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_list_detail)
        val intent = getIntent()
        // Deep links deliver extras as strings. When the checker accepts the intent, they are
        // rewritten in place as Long and Int, so the typed getters used later find them.
        // getIntent() returns the same Intent object that the lazy fields read.
        if(DeeplinkChecker.check(intent)){
            (intent.getStringExtra(KEY_PLAYLIST_ID))?.let {
                // A non-numeric id becomes -1L. For example, "42" becomes 42L and "abc" becomes
                // -1L.
                getIntent().putExtra(KEY_PLAYLIST_ID, it.toLongOrNull()?:-1L)
            }
            (intent.getStringExtra(EXTRA_AUTO_SHOW_COMENT))?.let {
                // Likewise, "1" becomes 1, which turns on the auto comment panel, and anything
                // non-numeric becomes -1, which does not.
                getIntent().putExtra(EXTRA_AUTO_SHOW_COMENT, it.toIntOrNull()?:-1)
            }
        }
        autoPlay = intent.getBooleanExtra(EXTRA_AUTO_PLAY, false)
        presenter.handleIntent(intent)
        initViews()
        registerEvents()
        presenter.loadPlayListDetail()
    }

    /**
     * Registration is paired with onStop, so this screen is only known to PlaybackRegistry while
     * it is visible.
     */
    override fun onStart() {
        super.onStart()
        PlaybackRegistry.register(this)
    }

    override fun onStop() {
        super.onStop()
        PlaybackRegistry.unregister(this)
    }
    
    /**
     * Sets up the list and every click handler. The adapter component gets the listener and the
     * playlist id text, so the presenter must already have handled the intent before this runs.
     */
    private fun initViews() {
        evSongListEmptyView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        rvSongListRecordings.layoutManager = LinearLayoutManager(this)
        rvSongListRecordings.adapter = adapter
        adapter.addComponent(PlaylistRecordingAdapter(tweetItemListener, presenter.playListIdText))
        
        lytHeader.addOnOffsetChangedListener(this)
        // Tapping anywhere on the header opens the read-only info screen, but only once a model
        // has loaded.
        lytHeader.setOnClickListener(View.OnClickListener {
            val detailModel = presenter.detailModel
            if (detailModel != null) {
                AnalyticsTracker.getInstance().track(pageName, "description_btn", sourceName, logParams)
                PlayListInfoDetailActivity.start(this, detailModel)
            }
        })
        
        mBack.setOnClickListener {
            this@PlayListDetailActivity.finish()
        }
        
        // An already collected playlist asks for confirmation before un-collecting. Collecting
        // needs no confirmation. Both paths need a successful login first.
        ivCollect.setOnClickListener {
            LoginGuard(this).checkLogin(false).observeOn(RxSchedulers.mainThread()).subscribe { success ->
                if (success) {
                    if (presenter.detailModel?.isCollect ?: false) {
                        showUnfavoriteDialog()
                    } else {
                        AnalyticsTracker.getInstance().track(pageName, "favorite_playlist_btn", sourceName, logParams)
                        presenter.toggleCollect()
                    }
                }
            }
        }
        
        ivAddSong.setOnClickListener {
            openAddSong()
        }
        
        // "Play all" queues every container row that has a recording, in adapter order, starting
        // at index 0 both in the player and in the queue config. Rows without a tweet or recording
        // are skipped by mapNotNull. presenter.onDetach() is called before playback starts.
        tvPlayBtnDesc.setOnClickListener {
            presenter.onDetach()
            AnalyticsTracker.getInstance().track(pageName, "play_all_btn", sourceName, logParams)
            val extras = PlayExtras.fromLogRecord(LogRecordBean(UserAccountManager.getInstance().getUserId(), UserAccountManager.getInstance().getUserName(), 0))
                    .also { it.trendLog = TweetTrendLogBean("playlist", "playlist", "-1", -1, "", "") }
                    .also { it.collectionType = PlayExtras.CollectionType.PLAYLIST_REGULAR_COLLECTIONS }
                    .also { it.title = presenter.playListIdText }
            var current = 0
            val songs = adapter.items.mapNotNull {
                if (it is TweetContainerBean) {
                    it.tweetBean?.recoding
                } else {
                    null
                }
            }
            PlayerHelper.play(songs, current, extras, "source_playlist_detail")
            val config = PlayQueueConfig("playlist_detail", 0, true)
            PlayingHelper.playQueue(config, null, "playlist_detail", songs)
            PlaybackRegistry.setPlaylistActive(true)
        }
        // The icon is only made visible to authors, and the handler checks authorship again before
        // opening the menu.
        ivMore.setOnClickListener {
            if (presenter.isAuthor) {
                AnalyticsTracker.getInstance().track(pageName, "playlist_more_btn", sourceName, logParams)
                showMoreMenu()
            }
        }

        // Tourists are sent to login and nothing else happens. Otherwise the follow request is
        // sent and the button is hidden at once, without waiting for the result. A later sticky
        // FollowEvent goes to the presenter.
        ivAuthorFollow.setOnClickListener {
            if (UserManager.isTourist()) {
                LoginGuard(this).checkLogin(true, "")
                return@setOnClickListener
            }
            presenter.followAuthor()

            val p = logParams
            p["user_id"] = presenter.detailModel?.author?.userID ?: ""
            AnalyticsTracker.getInstance().track(pageName, "playlist_creator_follow_btn", sourceName, p)
            it.visibility = View.GONE
        }

        tvSongListAuthor.setOnClickListener {
            val detailModel = presenter.detailModel
            if (detailModel != null) {
                detailModel.author?.let {
                    val p = logParams
                    p["user_id"] = it.userID ?: ""
                    AnalyticsTracker.getInstance().track(pageName, "playlist_creator_btn", sourceName, p)
                    ActivityUtils.openUserProfile(this, it.userID)
                }
            }
        }

        llLike.setOnClickListener {
            LoginGuard(this).checkLogin(false).observeOn(RxSchedulers.mainThread()).subscribe { success ->
                if (success) {
                    // The event name is chosen from the state before the toggle: liking sends
                    // "like_playlist_btn", un-liking sends "unlike_playlist_btn".
                    val keyLikeUnlike = if (presenter.detailModel?.isLike ?: false) "unlike_playlist_btn" else "like_playlist_btn"
                    AnalyticsTracker.getInstance().track(pageName, keyLikeUnlike, sourceName, logParams)

                    presenter.toggleLike()
                }
            }

        }

        llComment.setOnClickListener {
            LoginGuard(this).checkLogin(false).observeOn(RxSchedulers.mainThread()).subscribe { success ->
                if (success) {
                    val detailModel = presenter.detailModel
                    if (detailModel != null) {
                        // Unlike the other events, this one logs the Long id from the intent
                        // rather than the presenter's id text.
                        val p = HashMap<String, Any>()
                        p[KEY_PLAYLIST_ID] = playListId
                        AnalyticsTracker.getInstance().track(pageName, "comments_btn", sourceName, p)
                        showCommentFragment(detailModel.playListId, detailModel.author?.userID, detailModel.commentNum)
                    }
                }
            }

        }

        llShare.setOnClickListener {
            val model = presenter.detailModel
            if (model != null) {
                AnalyticsTracker.getInstance().track(pageName, "share_btn", sourceName, logParams)
                val shareDialog = SMShareDialogFragment.newPlaylistInstance(model.playListId, model)
                shareDialog.showDialogFragment(supportFragmentManager, TAG_SHARE_PLAYLIST)
            }
        }

        // Uses the same rule as the description text: an author with no description goes to the
        // edit screen (its OK result reloads through REQUEST_CODE_EDIT_INFO), and every other case
        // opens the info screen.
        tvSongListDesc.setOnClickListener {
            val detailModel = presenter.detailModel
            if (detailModel != null) {
                if ((detailModel.desc.isNullOrEmpty()) && presenter.isAuthor) {
                    PlayListInfoEditActivity.start(this@PlayListDetailActivity, detailModel, REQUEST_CODE_EDIT_INFO)
                } else {
                    PlayListInfoDetailActivity.start(this, detailModel)
                }
            }
        }
        ivYoutubeSync.setOnClickListener {
            val detailModel = presenter.detailModel
            if (detailModel != null) {
                AnalyticsTracker.getInstance().track(pageName, "sync_youtube_via_link", sourceName, logParams)
                YoutubePublishActivity.launch(this@PlayListDetailActivity, detailModel.playListId)
            }
        }
        ivYoutubeSyncHistory.setOnClickListener {
            AnalyticsTracker.getInstance().track(pageName, "sync_youtube_list", sourceName, logParams)
            YoutubeSyncHistoryActivity.start(this@PlayListDetailActivity)
        }
        // Setting a listener makes the view clickable, so taps on it are consumed and do not reach
        // views underneath.
        this.playAllEmpty.setOnClickListener {
            // do nothing
        }

    }
    
    /**
     * Each call creates a new fragment and replaces whatever occupies the container, tagged by
     * class name so that back and hideCommentFragment can find it. commentNumber is accepted but
     * not passed on. State loss is allowed, so the call does not throw if it arrives after state
     * has been saved.
     */
    private fun showCommentFragment(playListId: Long, playListCreatorId: String?, commentNumber: Int) {

        val commentFragment = PlayListContentCommentFragment.newInstance(playListId, playListCreatorId ?: "", commentOffset)

        val transaction = supportFragmentManager.beginTransaction()
        transaction
                .setCustomAnimations(R.anim.enter_bottom_to_up, R.anim.exit_up_to_bottom)
                .replace(R.id.comment_content_fragment, commentFragment, PlayListContentCommentFragment::class.java.name)
                .commitAllowingStateLoss()
    }
    
    /**
     * Builds the author menu from the current model. "Make public" appears only for private
     * playlists, and choices are matched by label text, like in showItemMenu.
     */
    private fun showMoreMenu() {

        presenter.detailModel?.let {
            val items = mutableListOf<String>()
            items.add(ResourceUtils.getString(R.string.playlist_song_order))
            items.add(ResourceUtils.getString(R.string.playlist_song_delete))
            items.add(ResourceUtils.getString(R.string.playlist_edit_info))
            if (it.isPrivatePlaylist()) {
                items.add(ResourceUtils.getString(R.string.playlist_make_public))
            }
            items.add(ResourceUtils.getString(R.string.playlist_delete_action))
            
            
            val c = SMAlertDialog.Builder(this)
                    .setItems(items.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
                        when (items[which]) {
                            ResourceUtils.getString(R.string.playlist_edit_info) -> {
                                presenter.detailModel?.let {
                                    AnalyticsTracker.getInstance().track(pageName, "playlistmanage_edit_message", sourceName, logParams)
                                    PlayListInfoEditActivity.start(this, it, REQUEST_CODE_EDIT_INFO)
                                }
                            }
                            // Song order and song delete both open the recordings manager, with a
                            // copy of the container rows, under REQUEST_CODE_EDIT_ORDER.
                            // onActivityResult then applies the returned id order.
                            ResourceUtils.getString(R.string.playlist_songs), ResourceUtils.getString(R.string.playlist_song_delete), ResourceUtils.getString(R.string.playlist_song_order) -> {
                                AnalyticsTracker.getInstance().track(pageName, "playlistmanage_change_song_order", sourceName, logParams)
                                presenter.detailModel?.let { detailModel ->
                                    val songs = adapter.items.filterIsInstanceTo(ArrayList<TweetContainerBean>())
                                    PlayListRecordingsManagerActivity.start(this, detailModel, songs, REQUEST_CODE_EDIT_ORDER)
                                }
                            }
                            ResourceUtils.getString(R.string.playlist_delete_action) -> {
                                this@PlayListDetailActivity.showDeleteDialog()
                            }
                            ResourceUtils.getString(R.string.play_list_add_song_title) -> {
                                this@PlayListDetailActivity.openAddSong()
                            }
                            ResourceUtils.getString(R.string.playlist_make_public) -> {
                                showMakePublicDialog()
                            }
                            else -> {
                            }
                        }
                    })
                    .create()
            
            c.setCanceledOnTouchOutside(true)
            c.show()
        }
        
        
    }
    
    /**
     * Un-collect confirmation. The toggle and its log event happen only on the positive button.
     */
    private fun showUnfavoriteDialog() {
        val title = ResourceUtils.getString(R.string.playlist_favorite_this_one_delete_title)
        SMAlertDialog.Builder(this)
                .setTitle(title)
                .setPositiveButton(ResourceUtils.getString(R.string.DONE), DialogInterface.OnClickListener { dialog, which ->
                    AnalyticsTracker.getInstance().track(pageName, "unfavorite_playlist_btn", sourceName, logParams)
                    presenter.toggleCollect()
                })
                .setNegativeButton(ResourceUtils.getString(R.string.Cancel), DialogInterface.OnClickListener { d, _ ->
                    d.dismiss()
                })
                .show()

    }
    
    /**
     * Hides rather than removes the fragment, so it stays in the manager. The next
     * showCommentFragment call replaces it with a new instance.
     */
    private fun hideCommentFragment() {
        val commentFragment = supportFragmentManager.findFragmentByTag(PlayListContentCommentFragment::class.java.name)
        if (commentFragment?.isVisible == true) {
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_bottom_to_up, R.anim.exit_up_to_bottom).hide(commentFragment).commitAllowingStateLoss()
        }
    }
    
    
    /**
     * Refresh and reload events both re-fetch the detail from the presenter, while the player and
     * playlist events only redraw rows. Every subscription goes to addDisposable and is delivered
     * on the main thread, because the handlers touch views.
     */
    private fun registerEvents() {
        addDisposable(RxBus.getDefault().observe<PlaylistRefreshEvent>(PlaylistRefreshEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            presenter.loadPlayListDetail()
        })
        addDisposable(RxBus.getDefault().observe<PlaylistReloadEvent>(PlaylistReloadEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            presenter.loadPlayListDetail()
        })

        
        addDisposable(RxBus.getDefault().observe<PlayStateEvent>(PlayStateEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            refreshAdapter()

        })

        addDisposable(RxBus.getDefault().observe<SongChangedEvent>(SongChangedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            refreshAdapter()
        })

        
        addDisposable(RxBus.getDefault().observe<SongOrderChangedEvent>(SongOrderChangedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            refreshAdapter()
        })
        
        addDisposable(RxBus.getDefault().observe<PlayListUpdatedEvent>(PlayListUpdatedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            refreshAdapter()
        })

        addDisposable(RxBus.getDefault().observe<PlayListAddedEvent>(PlayListAddedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            refreshAdapter()
        })
        
        // The removed-playlist and follow subscriptions use the sticky variant, unlike the play
        // events above.
        addDisposable(RxBus.getDefault().observeSticky<PlayListRemovedEvent>(PlayListRemovedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            refreshAdapter()
        })

        addDisposable(RxBus.getDefault().observeSticky(FollowEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { event ->
            presenter.handleFollowEvent(event)
        })

    }
    
    /**
     * Does nothing until the detail model has loaded, since the add-song screen needs its id.
     */
    private fun openAddSong() {
        presenter.detailModel?.let {
            val playListId = it.playListId
            AnalyticsTracker.getInstance().track(pageName, "add_song_btn", sourceName, logParams)
            PlayListAddSongActivity.start(this@PlayListDetailActivity, playListId)
        }
    }



    
    /**
     * Handles row taps and row menu taps for the adapter component created in initViews.
     */
    private val tweetItemListener = object : PlaylistRecordingAdapter.RecordingClickListener {
        
        // A tap on the recording that is already current in this playlist's regular collection
        // does not restart it: if it is playing the player screen opens (and on KitKat this screen
        // also finishes), otherwise playback is stopped. Any other tap rebuilds the whole queue
        // from the adapter rows.
        override fun onItemClick(tweetContainerBean: TweetContainerBean, position: Int) {
            val currentMedia = PlayingHelper.currentMedia()
            val p = logParams
            p["sm_id"] = tweetContainerBean.tweetBean?.tweetId ?: ""
            p["recording_id"] = tweetContainerBean.tweetBean?.recoding?.recording?.id ?: ""
            AnalyticsTracker.getInstance().track(pageName, "play_song", sourceName, p)
            
            if (currentMedia != null) {
                // All three must match: the current media's id equals this playlist's id text, it
                // is the same recording (an empty id is used when missing), and its collection
                // type is the regular playlist one.
                if (currentMedia.id == presenter.playListIdText && currentMedia.isSameRecording(tweetContainerBean.tweetBean?.recoding?.recording?.id ?: "") && currentMedia.collectionType == PlayExtras.CollectionType.PLAYLIST_REGULAR_COLLECTIONS) {
                    if (AudioPlayerController.getInstance().isPlaying) {
                        PlayerHelper.openPlayer(this@PlayListDetailActivity, "player_list")
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            this@PlayListDetailActivity.finish()
                        }
                        PlaybackRegistry.setPlaylistActive(true)
                    } else {
                        AudioPlayerController.getInstance().stop()
                        PlaybackRegistry.setPlaylistActive(true)
                    }
                    return
                }
            }
            
            val extras = PlayExtras.fromLogRecord(LogRecordBean(UserAccountManager.getInstance().getUserId(), UserAccountManager.getInstance().getUserName(), 0))
                    .also { it.trendLog = TweetTrendLogBean("playlist", "playlist", "-1", -1, "", "") }
                    .also { it.collectionType = PlayExtras.CollectionType.PLAYLIST_REGULAR_COLLECTIONS }
                    .also { it.title = presenter.playListIdText }
            // current is the index of the tapped row among the TweetContainerBean rows, found by
            // identity, and it is used as the queue's start index. The player call uses the
            // position passed in from the adapter.
            var current = 0
            var index = 0
            val songs = mutableListOf<Recordings>()
            adapter.items.forEach {
                if (it is TweetContainerBean) {
                    it.tweetBean?.recoding?.let {
                        songs.add(it)
                    }
                    if (it === tweetContainerBean) {
                        current = index
                    }
                    index++
                }
            }
            PlayerHelper.play(songs, position, extras, "source_playlist_detail")
            val config = PlayQueueConfig("playlist_detail", current, true)
            PlayingHelper.playQueue(config, null, "playlist_detail", songs)
            PlaybackRegistry.setPlaylistActive(true)
        }
        
        
        // Opens the favorites and share menu for the tapped item's tweet.
        override fun onSongClick(item: TweetBean) {
            showItemMenu(item)
        }
        
    }

    /**
     * Runs from showRecordings. The click is posted to the RecyclerView so it runs after the
     * current message, once the new items are submitted. The flag is cleared before that post
     * runs, so only the first non-empty list triggers autoplay.
     */
    private fun autoPlayFirst(list: List<TweetContainerBean>) {
        if (list.isEmpty()) {
            return
        }
        if (autoPlay) {
            rvSongListRecordings.post {
                tweetItemListener.onItemClick(list[0], 0)
            }
            autoPlay = false
        }
    }

    /**
     * The comment panel's height is the distance from the top of the action row to the bottom of
     * the screen, plus the status bar height and 12dp. For example, a 2000px screen, an action row
     * starting at 800, a 60px status bar and 36px for 12dp give 1296.
     */
    private fun computeCommentOffset() {
        if(commentOffset <= 0){
            val loc = IntArray(2)
            optPlayListContainer.getLocationOnScreen(loc)
            commentOffset = ScreenUtils.getScreenHeight() - loc[1] + ScreenUtils2.getStatusBarHeight() + ResourceUtils.dp(12)
        }
    }
    
    /**
     * Used as the page name in every analytics event on this screen, and as the source name given
     * to screens launched from here.
     */
    override fun getPageName(): String = "playlist_detail"
    
    override fun registerNotifier() {
    }

    /**
     * Toggles between the list, together with the play-all button, and the empty view. When the
     * list is empty, the text and the optional action button depend on which kind of playlist this
     * is, and the button is offered only to the author.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        if (!isEmpty) {
            rvSongListRecordings.visibility = View.VISIBLE
            tvPlayBtnDesc.visibility = View.VISIBLE
            tvPlayBtnDesc.visibility = View.VISIBLE
            evSongListEmptyView.visibility = View.GONE
        } else {
            rvSongListRecordings.visibility = View.GONE
            tvPlayBtnDesc.visibility = View.GONE
            tvPlayBtnDesc.visibility = View.GONE
            evSongListEmptyView.visibility = View.VISIBLE
            // For the likes and covers playlists, the author's button posts an action event built
            // from a fixed code and then closes this screen.
            if (presenter.detailModel != null && presenter.detailModel!!.isMyLikesPlayList()) {
                evSongListEmptyView.setMessage(ResourceUtils.getString(R.string.playlist_like_recording_yet))
                if (presenter.isAuthor) {
                    evSongListEmptyView.setFeedBackMsg(ResourceUtils.getString(R.string.check_now))
                    evSongListEmptyView.setFeedBackListener { v ->
                        RxBus.getDefault().post(ActionEventFactory.create(2))
                        finish()
                    }
                }
            } else if (presenter.detailModel != null && presenter.detailModel!!.isMyCoversPlayList()) {
                evSongListEmptyView.setMessage(ResourceUtils.getString(R.string.playlist_sing_song_yet))
                if (presenter.isAuthor) {
                    evSongListEmptyView.setFeedBackMsg(ResourceUtils.getString(R.string.post_now))
                    evSongListEmptyView.setFeedBackListener { v ->
                        RxBus.getDefault().post(ActionEventFactory.create(0))
                        finish()
                    }
                }
            } else {
                // For a normal playlist, the author's button opens the add-song screen for this
                // playlist and leaves this screen open.
                evSongListEmptyView.setMessage(ResourceUtils.getString(R.string.playlist_list_empty_song))
                if (presenter.isAuthor) {
                    evSongListEmptyView.setFeedBackMsg(ResourceUtils.getString(R.string.playlist_add_song))
                    evSongListEmptyView.setFeedBackListener { v ->
                        presenter.detailModel?.let {
                            val playListId = it.playListId
                            PlayListAddSongActivity.start(v.context, playListId)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Intent keys and request codes. The EXTRA_AUTO_SHOW_COMENT spelling is the actual key string,
     * so deep links must use it as written.
     */
    companion object {
        private const val KEY_PLAYLIST_ID = "playlist_id"
        private const val KEY_SOURCENAME = "KEY_SOURCENAME"
        const val EXTRA_PLAYLIST_INFO = "playlist_info"
        private val EXTRA_AUTO_PLAY = "extra_auto_play"
        const val EXTRA_AUTO_SHOW_COMENT = "auto_show_comment"
        const val FROM_AUTO_SHOW_COMMENT = 1
        const val REQUEST_CODE_EDIT_INFO = 1000
        private const val REQUEST_CODE_EDIT_ORDER = 1001
        private const val TAG_SHARE_PLAYLIST = "playlist_share"


        /**
         * Normal entry point. It writes the id as a Long, so no deep-link conversion is needed.
         * The source name is the caller's page name when the caller is an SMBaseActivity,
         * otherwise the current user id, and an empty string if that is null.
         */
        fun start(context: Context,
                  playListId: Long,
                  autoShowComment: Int = 0,
                  autoPlay: Boolean = false) {
            val intent = Intent(context, PlayListDetailActivity::class.java)
            intent.putExtra(KEY_PLAYLIST_ID, playListId)
            intent.putExtra(EXTRA_AUTO_SHOW_COMENT, autoShowComment)
            intent.putExtra(EXTRA_AUTO_PLAY, autoPlay)
            val sourceName = if (context is SMBaseActivity) {
                context.pageName
            } else {
                UserAccountManager.getInstance().getUserId()
            }
            intent.putExtra(KEY_SOURCENAME, sourceName ?: "")
            context.startActivity(intent)
        }
    }

}
