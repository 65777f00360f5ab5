package resource

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/**
 * Where the turntable game's result animations (a win's and a loss's PAG) are kept on the device. No file of the
 * first commit holds it, nor fetches them; written from the result dialog's calls, which show text while a file is
 * missing.
 */
object TurntableRewardResource {
    private fun dir() = File(App.INSTANCE.filesDir, "turntable")

    @JvmStatic
    fun getWinPagPath(): String = File(dir(), "win.pag").path

    @JvmStatic
    fun getLosePagPath(): String = File(dir(), "lose.pag").path
}
