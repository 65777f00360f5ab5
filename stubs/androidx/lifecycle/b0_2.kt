// Stand-in name for androidx.lifecycle's MutableLiveData as the code calls it under its short
// name (b0_2): m posts a value (from any thread), f reads the current one.
package androidx.lifecycle

open class b0_2<T> : MutableLiveData<T>() {
    fun m(value: T?) = postValue(value)

    fun f(): T? = value
}
