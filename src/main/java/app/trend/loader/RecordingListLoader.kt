package app.trend.loader

import analytics.AnalyticsTracker
import android.content.Context
import app.api.ApiClient
import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.trend.component.TrendBaseSmallRecordingCardComponent
import x90.CommunityRouter
import x90.DeepLinkRouter

/**
 * Handles the recordings of a nearby user's grid: logs their shows and clicks under the given pages,
 * plays a tapped recording under the play list tag and opens the player, and opens a song's page or a
 * user's profile.
 */
class RecordingListLoader(
    private val showPage: String,
    private val clickPage: String,
    private val songPage: String,
    val apiClient: ApiClient,
    private val extraLogParams: Map<String, Any?>?
) : TrendBaseSmallRecordingCardComponent.Interaction<TweetUserMusicViewModel> {

    /** The page tag the player keeps for the lists played from here. */
    private var playListTag: String? = null

    fun setPlayListTag(tag: String?) {
        playListTag = tag
    }

    private fun withExtras(params: Map<String, Any?>): Map<String, Any?> =
        extraLogParams?.let { params + it } ?: params

    override fun trackShow(params: Map<String, Any?>) {
        AnalyticsTracker.getInstance().logShow(showPage, "recording", null, withExtras(params))
    }

    override fun trackClick(params: Map<String, Any?>) {
        AnalyticsTracker.getInstance().logClick(clickPage, "recording", null, withExtras(params))
    }

    override fun trackSongClick(params: Map<String, Any?>) {
        AnalyticsTracker.getInstance().logClick(songPage, "song", null, withExtras(params))
    }

    override fun onSongClick(ctx: Context, model: TweetUserMusicViewModel) {
        val song = model.music?.song ?: return
        DeepLinkRouter.route(ctx, CommunityRouter.songDetailUrl(song.id, song.title))
    }

    /** Plays the tapped recording; a recording without media plays nothing and opens nothing. */
    override fun onCardClick(ctx: Context, position: Int, model: TweetUserMusicViewModel, index: Int) {
        if (PlayerHelper.toMedia(model.music?.recording) == null) return
        PlayerHelper.play(model.music?.recording, 0, null, playListTag)
        PlayerHelper.openPlayer(ctx, clickPage)
    }

    override fun onAvatarClick(ctx: Context, positionList: Int, model: TweetUserMusicViewModel, index: Int) {
        DeepLinkRouter.route(ctx, CommunityRouter.buildProfileUrl((model.music?.user ?: model.user)?.userID))
    }
}
