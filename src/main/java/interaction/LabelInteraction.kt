package interaction

import component.TrendLabelComponent

/** What a trend page hands its label rows: the page's and source's names for their logs. */
class LabelInteraction(val pageName: String?, val sourceName: String?) : TrendLabelComponent.Listener
