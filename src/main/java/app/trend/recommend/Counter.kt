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

    private var mValue = 0
}
