package youtubecontract

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.SearchSong

/** The YouTube sync page: a song is picked, a link typed or pasted, and the sync is asked for. */
abstract class YoutubeSyncBasePresenter : BasePresenter<YoutubePublishView>() {
    /** Reads what the page was opened with. */
    open fun onReadIntent(intent: Intent?) {
    }

    abstract fun onSubmitLink(linkUrl: String)

    abstract fun onInputChanged(inputText: String)

    /** Offers a link found on the clipboard. */
    abstract fun onCheckClipboard()

    abstract fun onSongSelected(song: SearchSong?)

    override fun getViewClass(): Class<*> = YoutubePublishView::class.java
}
