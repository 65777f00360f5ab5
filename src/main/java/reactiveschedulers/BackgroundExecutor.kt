package reactiveschedulers

/** The app's background executor as an Rx scheduler ([z71.BackgroundExecutor]) under the name this package's importers use. */
typealias BackgroundExecutor = z71.BackgroundExecutor
