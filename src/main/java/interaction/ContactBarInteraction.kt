package interaction

import component.TrendContactBarComponent

/** What a trend page hands its contact bar: the page's name for its logs. */
class ContactBarInteraction(val pageName: String?) : TrendContactBarComponent.Listener
