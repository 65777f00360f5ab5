package helper

/**
 * A list page's exposure helper over the rows it shows ([items]): while started it hands the
 * page's row events to [listener]; release() lets the page go.
 */
class JsonUtils(private val items: MutableList<Any>, private var listener: Listener?) {

    interface Listener {
        fun onKey(key: String)
        fun onLoadMore()
        fun onItemExposed(model: Any)
        fun onChanged()
        fun onStateChanged(isVisibleToUser: Boolean, age: Int)
    }

    private var started = false

    fun start() {
        started = true
    }

    fun release() {
        started = false
        listener = null
    }
}
