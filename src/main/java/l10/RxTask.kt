package l10

import io.reactivex.ObservableEmitter

/** A callback-style request that hands its answers to an emitter (the live room's seat request). */
interface RxTask<T> {
    fun execute(emitter: ObservableEmitter<T>)
}
