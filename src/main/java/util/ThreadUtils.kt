package util

/** The app's task executor under the name the mix feed imports. */
typealias ThreadUtils = com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
