/*
 * Holds the model bound to one item view, along with that view and a group value, for a presenter
 * subclass to read.
 */
package app.binder

abstract class ViewBinder<M : Any, out V : ItemViewProvider>(viewer: V, private val group: Any?) {
    private var model: M? = null
    private var viewer: V? = viewer
    open fun bindModel(model: M) {
        this.model = model
    }

    open fun unbind() {
        model = null
    }

    // Unchecked: returns null when no model is bound
    @Suppress("UNCHECKED_CAST")
    fun getModel(): M = model as M

    fun getGroup() = group

    fun hasModel() = model != null

    fun getViewer() = viewer
        ?: throw IllegalArgumentException("Please ensure this view binder is called bind()!")

    /**
     * The Context comes from the viewer's root item view.
     */
    fun getContext() = getViewer().getItemView().context
}
