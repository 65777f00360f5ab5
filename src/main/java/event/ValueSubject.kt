package event

/** A value the live room's logics keep and hand on: the last one given (by emit or setValue). */
class ValueSubject<T> {
    @Volatile
    var value: T? = null
        private set

    fun emit(value: T) {
        this.value = value
    }

    fun setValue(value: T) = emit(value)
}
