package interaction

import analytics.LogRecorder
import android.content.Context
import app.api.ApiClient
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.trend.component.TrendTopicComponent

/**
 * What a trend page hands its hot-topic cards: their events are logged under the page's and
 * source's names, and a tapped topic opens its link.
 */
class TopicInteraction(val pageName: String?, val sourceName: String?, val apiClient: ApiClient) : TrendTopicComponent.TopicInteraction {
    override fun logEvent(params: Map<String, Any?>) {
        LogRecorder.getInstance().logClick(pageName, "topic", sourceName, params)
    }

    override fun onTopicShown(containerType: String?, containerId: String?) {
        LogRecorder.getInstance().logShow(pageName, "topic", sourceName, mapOf("container_type" to containerType, "container_id" to containerId))
    }

    override fun openUrl(ctx: Context, url: String?) {
        DeeplinkRouter.open(ctx, url)
    }
}
