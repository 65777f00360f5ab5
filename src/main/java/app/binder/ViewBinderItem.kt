/*
 * Recycler delegate that builds each holder from a view, a presenter made for that view and the
 * delegate's group, then binds each model by handing it to the presenter. Its holder methods are
 * final, so subclasses only supply the view, the presenter and the optional bindPresenter hook.
 */
package app.binder

import adapter.ViewHolderDelegate
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ViewBinderItem<V : ItemViewProvider, M : Any, P : ViewBinder<M, V>> :
        ViewHolderDelegate<ViewBinderItem<V, M, P>.BinderViewHolder, M>() {

    private var group: Any? = null

    fun setGroup(group: Any?) {
        this.group = group
    }

    abstract fun createView(vGroup: ViewGroup): V

    abstract fun createPresenter(item: V, pGroup: Any?): P

    open fun bindPresenter(itemView: V, presenter: P) {
    }

    final override fun createViewHolder(viewGroup: ViewGroup): BinderViewHolder {
        val view = createView(viewGroup)
        val presenter = createPresenter(view, group)
        bindPresenter(view, presenter)
        return BinderViewHolder(view.getItemView(), presenter)
    }

    final override fun onBindViewHolder(holder: BinderViewHolder, model: M) {
        holder.presenter.bindModel(model)
    }

    final override fun bindViewHolder(viewHolder: BinderViewHolder, model: M, payloads: MutableList<Any>?) {
        super.bindViewHolder(viewHolder, model, payloads)
    }

    /**
     * An inner class, so it carries the delegate's type parameters; BinderAdapter recognizes it by
     * type when it unbinds the presenter.
     */
    inner class BinderViewHolder(itemView: View, val presenter: P) : RecyclerView.ViewHolder(itemView)
}
