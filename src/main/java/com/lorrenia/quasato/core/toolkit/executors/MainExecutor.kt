package com.lorrenia.quasato.core.toolkit.executors

/** The main-thread executor under the name some importers use: TaskExecutor's post/postDelayed. */
typealias MainExecutor = TaskExecutor
