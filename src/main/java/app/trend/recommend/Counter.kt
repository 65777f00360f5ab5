package app.trend.recommend

class Counter {
    /**
     * Passes straight through to mValue, which starts at 0.
     */
    var data: Int
        get() = mValue
        set(value) {
            mValue = value
        }

    /** The count under the name the adapters read it by. */
    val value: Int
        get() = mValue

    private var mValue = 0
}
