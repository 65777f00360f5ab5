package interaction

import app.api.ApiClient
import component.TrendLiveComponent

/** What a trend page hands its live rooms card: the page's and source's names for their logs, and the API client its actions use. */
class LiveInteraction(val pageName: String?, val sourceName: String?, val apiClient: ApiClient) : TrendLiveComponent.Listener
