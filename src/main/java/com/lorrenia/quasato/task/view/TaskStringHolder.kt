@file:JvmName("TaskStringHolder")

package com.lorrenia.quasato.task.view

/**
 * A file-level mutable string that starts empty. Java reaches it through static accessors on
 * TaskStringHolder.
 */
var value: String = ""
