package event

/** The party square's social entrance row was bound again. */
class ContactRefreshEvent
