package com.lorrenia.startup.model

/** How much the start steps' runner logs: nothing, failures, or every step with its time. */
enum class LoggerLevel {
    NONE,
    ERROR,
    DEBUG,
}
