package executor

/** The app's task executor under the name the music square imports. */
typealias TaskExecutor = com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
