package interaction

import app.api.ApiClient

/** What a trend page hands its room square card: the page's and source's names for its logs, and the API client its actions use. */
class RoomSquareInteraction(val pageName: String?, val sourceName: String?, val apiClient: ApiClient)
