package com.lorrenia.quasato.core.toolkit

/**
 * A list of observers, each held once. Iteration runs over the observers present when it starts,
 * so an observer may add or remove observers while being notified; next() gives null at the end.
 */
class ObserverList<T> {
    private val observers = ArrayList<T>()

    fun addObserver(observer: T): Boolean =
        if (observer == null || observers.contains(observer)) false else observers.add(observer)

    fun removeObserver(observer: T): Boolean = observers.remove(observer)

    fun observerIterator(): ObserverIterator<T> = ObserverIterator(ArrayList(observers))

    class ObserverIterator<T>(private val items: List<T>) {
        private var index = 0

        fun next(): T? = if (index < items.size) items[index++] else null
    }
}
