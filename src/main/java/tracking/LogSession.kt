package tracking

/** The analytics log session: analytics.LogSession under the name the search rows import. */
typealias LogSession = analytics.LogSession
