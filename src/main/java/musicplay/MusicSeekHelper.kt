package musicplay

import androidx.lifecycle.LifecycleCoroutineScope
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.player.template.PlayerController
import com.lorrenia.quasato.shared.view.STPAGPlayerLayout
import kotlinx.coroutines.launch

/** Seeks a template recording's card: its template moves to the audio's new place and plays on from there. */
object MusicSeekHelper {
    @JvmStatic
    fun seek(
        model: TrendTweetMusicAudioViewModel,
        player: PlayerController,
        pagPlayerLayout: STPAGPlayerLayout,
        seekTime: Long,
        scope: LifecycleCoroutineScope,
    ) {
        scope.launch {
            player.setProgressProvider { seekTime }
            if (pagPlayerLayout.isActive()) pagPlayerLayout.seekAndStart(seekTime)
        }
    }
}
