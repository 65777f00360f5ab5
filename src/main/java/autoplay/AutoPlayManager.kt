package autoplay

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.playmanager.PlayManager

/**
 * A song list's auto play: when the attached list comes to rest, the first row wholly in view that
 * has a recording (a recording row, or a song's first ranked recording) is played, unless the
 * player is busy or the user started a play by hand ([PlayManager]).
 */
class AutoPlayManager private constructor() {

    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) playFirstVisible(recyclerView)
        }
    }

    fun attach(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(listener)
        recyclerView.addOnScrollListener(listener)
    }

    private fun playFirstVisible(recyclerView: RecyclerView) {
        val player = AudioPlayerController.getInstance()
        if (PlayManager.isManualPlay() || player.isPlaying() || player.isBuffering()) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val items = (recyclerView.adapter as? MultiTypeAdapter)?.getItems() ?: return
        val first = manager.findFirstCompletelyVisibleItemPosition()
        val last = manager.findLastCompletelyVisibleItemPosition()
        if (first < 0) return
        for (position in first..last) {
            val recording = when (val item = items.getOrNull(position)) {
                is Recordings -> item
                is SongBean -> item.rankList?.firstOrNull()
                else -> null
            } ?: continue
            PlayerHelper.playRecording(recording)
            return
        }
    }

    companion object {
        private val shared by lazy { AutoPlayManager() }

        @JvmStatic
        fun getInstance(): AutoPlayManager = shared
    }
}
