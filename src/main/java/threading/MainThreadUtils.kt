package threading

/** The main-thread poster under the name the Pro guide dialogs import. */
typealias MainThreadUtils = com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
