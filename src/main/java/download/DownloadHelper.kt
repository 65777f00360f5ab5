package download

import androidx.fragment.app.DialogFragment
import com.quasato.lorrenia.capturelib.talrivia.ui.DownloadBgmAudioFragment

/** Downloads a backing track and the files that go with it, behind the music download dialog. */
object DownloadHelper {

    /** The music download dialog ([DownloadBgmAudioFragment]) for [urls] under [id], or null when one of them is empty. */
    @JvmStatic
    fun downloadAudio(id: String?, urls: List<String>, listener: DownloadListener): DialogFragment? =
        DownloadBgmAudioFragment.newInstance(id, urls, listener)
}
