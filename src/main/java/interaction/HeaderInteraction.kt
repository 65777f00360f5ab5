package interaction

import component.TrendHeaderComponent

/** What a trend page hands its list header: the page's and source's names for their logs. */
class HeaderInteraction(val pageName: String?, val sourceName: String?) : TrendHeaderComponent.Listener
