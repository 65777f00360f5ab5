package event

/** Asks the party square's child page of [tabKey], under the square of [parentTab], to reload. */
class PartyTabRefreshEvent(val tabKey: String?, val parentTab: String?)
