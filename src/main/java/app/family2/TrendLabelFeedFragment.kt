/*
 * Loads a labeled explore feed through getMomentExplore and keeps this page listening to the
 * shared audio player while it is bound. When both the coverUrl and avatarUrl prefs are non-empty,
 * getDataObservable and callback2 add them as ad parameters and clear adSongId and
 * adNearbyRecommendUserId. Otherwise the request goes out without them. Any player state change
 * ends the view's refresh.
 */
package app.family2

import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayerEngine as QuasaToPlayer
import com.lorrenia.quasato.trend.base.TrendView
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.bean.TrendTabLabel
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendResponseTransformer
import app.prefs.AppPrefs
import reactive.Observable2
import com.lorrenia.quasato.core.toolkit.StringUtils2 as UrlUtils

class TrendLabelFeedFragment : TrendPublishPresenter(false) {
    /**
     * Supplies the label id and type to getMomentExplore; while it is null, both are sent as null.
     */
    private var tabLabel: TrendTabLabel? = null

    private val playerListener = object : QuasaToPlayer.PlayerListener {
        override fun onError(error: Exception) {
        }

        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int
        ) {
            // Every player state change, of any kind, completes the view's refresh; errors and
            // size changes are ignored.
            view?.onRefreshComplete()
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
        }

    }

    override fun attachView(viewer: TrendView) {
        super.attachView(viewer)
        // Added on bind and removed in clearDisposables, so the shared controller keeps no
        // listener from this page once it is cleared.
        AudioPlayerController.getInstance().addListener(playerListener)
    }

    override fun clearDisposables() {
        // Removed before the parent clears, which pairs it with the addListener in attachView.
        AudioPlayerController.getInstance().removeListener(playerListener)
        super.clearDisposables()
    }

    override val callback2: String?
        get() {
            // avatarUrl goes out as sm_id and coverUrl as ad_type; for example, coverUrl "x" and
            // avatarUrl "7" add sm_id=7 and ad_type=x to the parent URL. If either value is empty,
            // or the parent URL is null, the parent's callback2 is returned.
            val adtype = AppPrefs.coverUrl
            val ad_id = AppPrefs.avatarUrl
            if (adtype.isNotEmpty() && ad_id.isNotEmpty()) {
                AppPrefs.adSongId = ""
                AppPrefs.adNearbyRecommendUserId = ""
                val url = super.callback2
                if (url != null) {
                    return UrlUtils.appendParams(url, mapOf("sm_id" to ad_id, "ad_type" to adtype))
                }
            }
            return super.callback2
        }

    /**
     * Uses TrendResponseTransformer rather than the flagged BaseTrendTransformer used by the
     * family pages.
     */
    override fun getResultScheduler(): BaseTrendTransformer = TrendResponseTransformer()

    override fun getDataObservable(): Observable2<TrendResponseModel> {
        val adtype = AppPrefs.coverUrl
        val ad_id = AppPrefs.avatarUrl
        // isAdFetching is set on every load, with or without ad parameters.
        AppPrefs.isAdFetching = true
        return if (adtype.isNotEmpty() && ad_id.isNotEmpty()) {
            AppPrefs.adSongId = ""
            AppPrefs.adNearbyRecommendUserId = ""
            repository.getMomentExplore(tabLabel?.labelId, tabLabel?.labelType, ad_id, adtype)
        } else {
            repository.getMomentExplore(tabLabel?.labelId, tabLabel?.labelType, null, null)
        }
    }

    /**
     * Turns the publish bar on for this page.
     */
    override fun isPublishBarEnabled(): Boolean = true
}
