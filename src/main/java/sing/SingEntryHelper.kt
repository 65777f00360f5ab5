package sing

import android.content.Context
import app.deeplink.DeepLinks
import com.lorrenia.quasato.general.bean.Recordings
import router.Router

/** A feed card's Sing: opens the recording's song page, where it is sung; [onOpened] runs once it is asked for. */
object SingEntryHelper {
    fun startSing(context: Context?, recordings: Recordings?, from: Int, onOpened: () -> Unit) {
        val song = recordings?.song ?: return
        Router.openUrl(context, DeepLinks.getSongDetailUrl(song.id, song.title, from))
        onOpened()
    }
}
