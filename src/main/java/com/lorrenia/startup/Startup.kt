package com.lorrenia.startup

/** A start step ([AppInitializer]) under the name its key helpers use. */
typealias Startup<T> = AppInitializer<T>
