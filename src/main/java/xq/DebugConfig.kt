package xq

/** The debug settings under the name the live chat logic imports. */
typealias DebugConfig = app.debug.DebugConfig
