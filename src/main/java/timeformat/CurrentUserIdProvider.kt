package timeformat

/** The app's date and duration formatter under the name the coin jar imports. */
typealias CurrentUserIdProvider = com.lorrenia.quasato.core.toolkit.date.DateFormatter
