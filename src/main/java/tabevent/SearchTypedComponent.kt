package tabevent

/** Asks the live hall home to show the category tab [tabId] (sticky: the hall takes it once its tabs are bound). */
class SearchTypedComponent(val tabId: Int, val smoothScroll: Boolean = false)
