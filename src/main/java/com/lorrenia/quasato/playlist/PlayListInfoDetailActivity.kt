/*
 * Shows a playlist's details (cover, blurred backdrop, title, creator, description and a follow
 * button) from a PlayListDetailModel passed as an intent extra. Launcher.start writes that extra,
 * and onCreate reads it, finishing at once if it is absent. Otherwise onCreate subscribes to
 * follow events, sizes the cover and binds the model. The model stays in playList so
 * getTrackingParams can tag each analytics click with its id. The follow button's visibility is
 * set from the model when binding and later from FollowEvent broadcasts delivered on the main
 * thread.
 */
package com.lorrenia.quasato.playlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setHeight
import com.lorrenia.quasato.core.toolkit.ext.setWidth
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.util.ActivityUtils
import fz.EventBus
import app.session.UserManager
import vx.AnalyticsTracker
import transformation.BlurTransformation
import yl.ImageLoader
import yl0.RxSchedulers

class PlayListInfoDetailActivity : SMBaseActivity() {

    private val mBack by bindView<ImageView>(R.id.iv_back)
    private val ivCoverBg by bindView<ImageView>(R.id.iv_cover_bg)
    private val ivCover by bindView<ImageView>(R.id.iv_cover)
    private val cvCover by bindView<CardView>(R.id.cv_cover)
    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val tvSongListAuthor by bindView<TextView>(R.id.tv_song_list_author)
    private val tvSongListDesc by bindView<TextView>(R.id.tv_song_list_desc)
    private val ivAuthorFollow by bindView<ImageView>(R.id.iv_author_follow)

    private var playList: PlayListDetailModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_list_info_detail)
        // getParcelableExtra returns null when nothing is stored under this key, and the check
        // below then ends the activity before any view is bound.
        playList = intent.getParcelableExtra<PlayListDetailModel>("playlist_info")
        if (playList == null) {
            finish()
            return
        }
        mBack.setOnClickListener {
            onBackClicked(it)
        }

        observeFollowEvents()

        adjustCoverSize()

        playList?.run { bindPlayList(this) }

    }

    // The cover card is a square sized relative to the screen width.
    private fun adjustCoverSize() {
        // For example, a 1080-pixel-wide screen gives 1080 × 0.43733335 ≈ 472.3, which toInt
        // truncates to 472 for both sides.
        val coverSize = (ScreenUtils.getScreenWidth() * 0.43733335F).toInt()
        this.cvCover.setHeight(coverSize)
        this.cvCover.setWidth(coverSize)
    }

    override fun getOpenExtraParams(): Map<String, Any>? {
        return getTrackingParams()
    }

    override fun getPageName(): String {
        return "playlist_info"
    }

    private fun bindPlayList(playListDetail: PlayListDetailModel) {
        // With no cover URL, neither image is loaded, so both views keep whatever the layout gives
        // them.
        if (!TextUtils.isEmpty(playListDetail.cover)) {
            ImageLoader.with(this)
                .load(playListDetail.cover)
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .into(ivCover)

            // The same cover is loaded again with a blur for the backdrop, using the same
            // placeholder and error drawables as the foreground.
            ImageLoader.with(this).load(playListDetail.cover).transform(BlurTransformation(50, 3))
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .into(ivCoverBg)
        }

        tvTitle.text = playListDetail.name

        // A missing author or stage name shows as empty text.
        tvSongListAuthor.text = playListDetail.author?.stageName ?: ""

        tvSongListAuthor.setOnClickListener { onCreatorClicked(playListDetail, it) }

        if (playListDetail.desc.isNullOrEmpty()) {
            tvSongListDesc.text = ResourceUtils.getString(R.string.playlist_desc_empty)
        } else {
            tvSongListDesc.text = playListDetail.desc
        }

        // The button shows only when the author is not already followed and is not the signed-in
        // user. A null author counts as not followed, and its null id differs from the current id
        // unless that is null too.
        val showFollow = !(playListDetail.author?.isFollowed ?: false) &&
            playListDetail.author?.userID != UserManager.getCurrentUserId()

        ivAuthorFollow.visibility = if (showFollow) View.VISIBLE else View.GONE

        ivAuthorFollow.setOnClickListener {
            onFollowClicked(playListDetail, it)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onCreatorClicked(playListDetail: PlayListDetailModel, view: View) {
        // When the playlist has no author, this does nothing, not even logging.
        playListDetail.author?.run {
            val params = getTrackingParams().apply {
                this["user_id"] = this@run.userID ?: ""
            }
            AnalyticsTracker.getInstance().logClick(getPageName(), "creator_btn", getSourceName(), params)
            ActivityUtils.launchUserProfile(this@PlayListInfoDetailActivity, this.userID)
        }
    }

    private fun onFollowClicked(playListDetail: PlayListDetailModel, view: View) {
        // The follow request runs with empty success and error handlers, and the button is hidden
        // below without waiting for its result.
        UserManager.followUser("follow_playlist_info", playListDetail.author?.userID ?: "").subscribe({}, {})
        val params = getTrackingParams().apply {
            this["user_id"] = playListDetail.author?.userID ?: ""
        }
        AnalyticsTracker.getInstance().logClick(getPageName(), "follow_btn", getSourceName(), params)
        view.visibility = View.GONE
    }

    fun getTrackingParams(): MutableMap<String, Any> {
        val params = mutableMapOf<String, Any>()
        // If playList is null, Kotlin's toString on a null receiver gives the text "null". After
        // onCreate it is non-null, because a missing extra finishes the activity.
        params["playlist_id"] = playList?.playListId.toString()
        return params
    }

    private fun observeFollowEvents() {
        // observeOn moves delivery to the main thread so the handler can change view visibility.
        addDisposable(EventBus.getDefault().observe(FollowEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                onFollowChanged(it)
            })
    }

    private fun onFollowChanged(followEvent: FollowEvent) {
        // Only the event's isFollow flag decides this: the button shows when it is false and hides
        // when it is true.
        this.ivAuthorFollow.visibility = if (!followEvent.isFollow) View.VISIBLE else View.GONE
    }

    companion object Launcher {
        /**
         * The model is written under the same key that onCreate reads, so the two strings must
         * stay equal.
         */
        fun start(context: Context, playListDetail: PlayListDetailModel) {
            val intent = Intent(context, PlayListInfoDetailActivity::class.java).apply {
                putExtra("playlist_info", playListDetail)
            }
            context.startActivity(intent)
        }
    }
}
