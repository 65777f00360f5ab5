package utils

/** The main-thread and background runner under the name this package's importers use. */
typealias ThreadUtils = com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
