package pendant

/** The pendant pager's page under the name this package's importers use. */
typealias PendantItemView = pendantitem.IPendantItemView
