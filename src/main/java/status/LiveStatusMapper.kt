package status

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.live.models.LiveIcon

/** Gives a live's status tags (pinned, mic, PK, ...) the views that show them on a live row. */
object LiveStatusMapper {

    /** Makes the status views of one live; each view is made for [parent] but not added to it. */
    class Renderer(private val icons: List<LiveIcon>) {
        fun createViews(inflater: LayoutInflater, parent: ViewGroup): List<View> =
            icons.filter { !it.lable.isNullOrEmpty() }.map { icon ->
                TextView(inflater.context).apply { text = icon.lable }
            }
    }

    /** A renderer for the live's status tags; null when it has none. */
    @JvmStatic
    fun getRenderer(status: List<LiveIcon>?): Renderer? = if (status.isNullOrEmpty()) null else Renderer(status)
}
