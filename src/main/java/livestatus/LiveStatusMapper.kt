package livestatus

import app.ui.util.LiveIconHelper
import com.lorrenia.quasato.live.models.LiveIcon
import taillights.LiveStatusRenderer

/**
 * A live's status and label tags as the party square's live cards read them: the status views ([status.LiveStatusMapper]'s
 * renderer) and the labels' tail lights ([LiveIconHelper.mapLabels]).
 */
object LiveStatusMapper {
    fun mapStatus(icons: List<LiveIcon>?): status.LiveStatusMapper.Renderer? = status.LiveStatusMapper.getRenderer(icons)

    fun mapLabels(labels: List<LiveIcon>?): List<LiveStatusRenderer>? = LiveIconHelper.mapLabels(labels)
}
