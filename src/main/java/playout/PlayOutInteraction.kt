package playout

import android.content.Context
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.trend.bean.TrendTweetCardPlayInfo
import interaction.PlayerStateListener

/**
 * A feed page that plays its cards in place (TrendSquarePlayFragment): a card asks it to play, seek
 * or stop its item, tells it when it is bound, and keeps its play state (playing, loading, times,
 * lyrics) in the page by position, where it reads it back.
 */
interface PlayOutInteraction {
    fun getCurrentPlayIndex(): Int

    fun onPlay(context: Context?, index: Int, model: TrendBaseTweetViewModel, currentPlayInteraction: PlayerStateListener?, needBindSurface: Boolean = false)

    fun onSeek(progress: Int, context: Context?, index: Int, model: TrendBaseTweetViewModel, currentPlayInteraction: PlayerStateListener?)

    /** The card leaves for its detail page: a video or image card stops playing here. */
    fun onStopPlay(index: Int, model: TrendBaseTweetViewModel)

    fun onItemAttached(index: Int)

    fun getPlayInfo(index: Int): TrendTweetCardPlayInfo

    fun updatePlayInfo(index: Int, isPlaying: Boolean?, isLoading: Boolean?, duration: Long?, playTime: Long?, lyricInfo: LyricInfo?)

    fun dismissGuide()
}
