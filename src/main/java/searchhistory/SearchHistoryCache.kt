package searchhistory

/** The search history (one store per name) under the name the profile search imports. */
typealias SearchHistoryCache = monitor.Monitor
