package drawerevent

/** The room menu's play center should build its entries again (posted sticky). */
class PanelRefreshEvent
