package interaction

import card.TrendCardComponent

/** What a trend page hands its card rows: the page's and source's names for their logs. */
class CardInteraction(val pageName: String?, val sourceName: String?) : TrendCardComponent.Listener
