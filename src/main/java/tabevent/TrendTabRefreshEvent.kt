package tabevent

/** Asks the trend page's tab of id [tabId] to load its feed again. */
class TrendTabRefreshEvent(val tabId: String?)
