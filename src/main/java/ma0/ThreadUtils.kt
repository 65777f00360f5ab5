package ma0

/** The main-thread and background runner under the name these importers use. */
typealias ThreadUtils = com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
