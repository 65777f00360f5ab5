package adapter

import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent

/**
 * A Lego list whose owner works on its models directly: [data] is the list shown, committed with a
 * diff or replaced whole. The owner reads whether the list loads more at its end and refreshes by
 * pulling from [isLoadMoreEnabled] and [isRefreshEnabled].
 */
open class ComponentAdapter : LegoAdapter() {
    var isLoadMoreEnabled = true
    var isRefreshEnabled = true

    /** Whether the owner shows its empty view while the list is empty. */
    var isEmptyEnabled = true

    /** The models shown, in order; a change made here shows after a notify. */
    val data: MutableList<Any>
        get() = items

    private var headerEnabled = false
    private var footerEnabled = false
    private var placeholderEnabled = true

    /** Whether the list keeps a header, a footer (its loading and no-more rows) and a placeholder row, as its owner sets them. */
    fun setHeaderEnabled(enabled: Boolean) {
        headerEnabled = enabled
    }

    fun isHeaderEnabled(): Boolean = headerEnabled

    fun setFooterEnabled(enabled: Boolean) {
        footerEnabled = enabled
    }

    fun isFooterEnabled(): Boolean = footerEnabled

    fun setPlaceholderEnabled(enabled: Boolean) {
        placeholderEnabled = enabled
    }

    fun isPlaceholderEnabled(): Boolean = placeholderEnabled

    fun commitData(list: List<Any>) = submitItems(list)

    /** Whether new lists are diffed against the shown one, and whether moved rows are found (and animate) in that diff. */
    fun setDiffEnabled(enabled: Boolean) = setUseDiffUtil(enabled)

    fun setAnimationEnabled(enabled: Boolean) = setDetectMoves(enabled)

    /** updateItem in the form that names the model's class. */
    @JvmName("updateTypedItem")
    fun <T : Any> updateItem(model: T) = super.updateItem(model)

    /** The message lists' forms: the rows, one row added or brought up to date, the load-more row, a component. */
    fun setItems(list: List<Any>) = submitItems(list)

    fun setData(list: List<Any>) = submitItems(list)

    fun addItem(model: Any) {
        if (items.contains(model)) {
            updateItem(model)
        } else {
            items.add(model)
            notifyItemInserted(items.size - 1)
        }
    }

    fun setShowLoadMore(show: Boolean) {
        isLoadMoreEnabled = show
    }

    fun setItemConfig(component: LegoComponent<*, *>) = addComponent(component)

    fun replaceData(list: List<Any>) = replaceItems(list)

    fun updateModel(model: Any?) = updateItem(model)

    fun findComponent(model: Any): LegoComponent<*, *>? = findComponentForModel(model)

    /** Adds a delegate component; subclasses may prepare it first. */
    open fun addComponent(component: ViewHolderDelegate<*, *>) = super.addComponent(component)

    /** [addComponent] under the names the list owners call. */
    override fun register(component: LegoComponent<*, *>) = if (component is ViewHolderDelegate<*, *>) addComponent(component) else addComponent(component)

    fun registerCell(component: LegoComponent<*, *>) = register(component)

    fun registerDelegate(component: LegoComponent<*, *>) = register(component)

    /** With stable ids a row keeps its id (its model's identity) while the model stays in the list. */
    fun setStableIdsEnabled(enabled: Boolean) = setHasStableIds(enabled)

    private var idHashcode = false

    /** With stable ids, whether a row's id is its model's hashCode (an equal model keeps the row) rather than its identity. */
    fun setIdHashcode(enabled: Boolean) {
        idHashcode = enabled
    }

    override fun getItemId(position: Int): Long = when {
        !hasStableIds() -> RecyclerView.NO_ID
        idHashcode -> items[position].hashCode().toLong()
        else -> System.identityHashCode(items[position]).toLong()
    }

    private var displayImpression = true

    /** Whether rows are told when they come into view (their components' onAttached, where they log exposure). */
    fun setDisplayImpression(display: Boolean) {
        displayImpression = display
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (displayImpression) super.onViewAttachedToWindow(holder)
    }
}
