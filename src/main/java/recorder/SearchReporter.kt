package recorder

/** The same practice-room entry to the recorder module as record.SearchReporter, under the package PracticeContainerFragment imports. */
typealias SearchReporter = record.SearchReporter
