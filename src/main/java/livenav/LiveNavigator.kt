package livenav

import android.content.Context
import app.live.router.LiveRouter

/** The live hall's way to the live pages: the start of the user's own live goes by the live module's route. */
object LiveNavigator {
    /** Opens the page that prepares and starts the user's live, from [source] ([enterSource] the entry tapped). */
    @JvmStatic
    fun openCreateLive(context: Context?, source: String, enterSource: String) {
        context ?: return
        LiveRouter.jumpToStartLive(context, source, enterSource)
    }
}
