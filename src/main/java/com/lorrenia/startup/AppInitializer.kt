package com.lorrenia.startup

import android.content.Context

/**
 * One step of the app's start: [create] does the work; the flags say on which thread it runs
 * and whether the main thread waits for it; [dependenciesByName] names (by class name) the steps
 * that must finish first.
 */
abstract class AppInitializer<T> {

    abstract fun create(context: Context): T

    open fun callCreateOnMainThread(): Boolean = true

    open fun waitOnMainThread(): Boolean = false

    open fun dependenciesByName(): List<String> = emptyList()
}
