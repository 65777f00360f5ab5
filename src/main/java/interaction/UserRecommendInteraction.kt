package interaction

import app.api.ApiClient
import component.TrendUserRecommendComponent

/** What a trend page hands its recommended users card: the page's and source's names for their logs, and the API client its actions use. */
class UserRecommendInteraction(val pageName: String?, val sourceName: String?, val apiClient: ApiClient) : TrendUserRecommendComponent.Listener
